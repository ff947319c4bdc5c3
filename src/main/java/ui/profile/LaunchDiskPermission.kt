/*
 * Starts the permission launcher for the legacy external-storage write permission; the launcher
 * reports the grant as a Boolean.
 */
package ui.profile

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchDiskPermission(
    private val diskPermission: ManagedActivityResultLauncher<String, Boolean>
) : () -> Unit {
    override fun invoke() {
        diskPermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
