package ui.home

import androidx.compose.runtime.Composable

import shared.base

@Composable
fun NotificationPermissionScreen() {
    base(`ComposableSingletons$Notification_permissionKt`.lambda_1)
}
