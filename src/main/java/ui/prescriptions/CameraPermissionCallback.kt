/*
 * Receives the camera permission result and opens the scanner for the inbox if access was granted.
 * Whether or not it was granted, it then records whether the user has been asked, both in the
 * shared Compose state and through the context.
 */
package ui.prescriptions

import android.Manifest.permission.CAMERA

import androidx.compose.runtime.MutableState

import java.util.UUID

import shared.Base
import shared.hasAskedForPermission
import shared.shouldShowCameraPermissionRationaleDialog

private class CameraPermissionCallback(
    private val goToScanner: (UUID) -> Unit,
    private val inbox: UUID,
    private val hasAskedForPermission: MutableState<Boolean>,
    private val base: Base
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) goToScanner(inbox)
        // This is true only when the rationale check returns false, and the next call stores the
        // same value.
        hasAskedForPermission.value = !base.context.shouldShowCameraPermissionRationaleDialog()
        base.context.hasAskedForPermission(
            CAMERA,
            !base.context.shouldShowCameraPermissionRationaleDialog()
        )
    }
}
