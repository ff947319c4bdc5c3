package ui.profile

import androidx.compose.runtime.Composable

import shared.base

@Composable
fun ContactScreen() {
    // The screen has nothing inside its base container.
    base { }
}
