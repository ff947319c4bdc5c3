/*
 * Shows the contact screen by passing lambda1 to base.
 */
package ui.profile

import androidx.compose.runtime.Composable

import shared.base

@Composable
fun ContactScreen() {
    base(lambda1)
}
