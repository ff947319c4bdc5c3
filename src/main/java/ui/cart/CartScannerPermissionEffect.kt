/*
 * Suspending effect that makes the status bar transparent with light icons, then checks the camera
 * permission against base.context. The request is launched only when the permission is denied; if
 * it is already granted, nothing is asked. The launcher's Boolean result arrives through its
 * registered callback, a shape CartScannerPermissionResult fits.
 */
package ui.cart

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope

import shared.Base

import ui.common.AndroidSystemUiController

internal class CartScannerPermissionEffect(
    val systemUi: AndroidSystemUiController,
    val base: Base,
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        systemUi.setStatusBarColor(Color.Transparent, darkIcons = false)
        val granted = ContextCompat.checkSelfPermission(
            base.context,
            Manifest.permission.CAMERA,
        )
        if (granted == PackageManager.PERMISSION_DENIED) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }
}
