/*
 * Composable entry that passes a prebuilt content lambda into base.
 */
package ui.home

import androidx.compose.runtime.Composable

import shared.base

@Composable
fun NotificationPermissionScreen() {
    base(ComposableSingletons_Notification_permissionKt.lambda_1)
}
