/*
 * Launches the write external storage permission request. The Boolean result goes to the callback
 * registered with the launcher.
 */
package ui.product

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE

import androidx.activity.compose.ManagedActivityResultLauncher

class RequestDiskPermission(
    private val diskPermission: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    override fun invoke()= diskPermission.launch(WRITE_EXTERNAL_STORAGE)
}
