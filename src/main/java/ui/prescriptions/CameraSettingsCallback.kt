/*
 * Runs when the user comes back from the settings screen. It ignores the returned result, reads
 * the camera permission again into Compose state, and opens the scanner for the inbox only if the
 * permission is now held.
 */
package ui.prescriptions

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import java.util.UUID

import shared.Base
import shared.hasCameraPermission

private class CameraSettingsCallback(
    private val hasCameraPermission: MutableState<Boolean>,
    private val base: Base,
    private val goToScanner: (UUID) -> Unit,
    private val inbox: UUID,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        hasCameraPermission.value = base.context.hasCameraPermission()
        if (base.context.hasCameraPermission()) goToScanner(inbox)
    }
}
