/*
 * Builds the bottom sheet that offers four ways to add a prescription: scan, manual code, SMS and
 * gallery. Each action goes through sheetAction, which turns it into the click handler given to
 * MenuItem. The scan option follows a camera permission flow held in shared Compose state, while
 * the permission callbacks update that same state elsewhere.
 */
package ui.prescriptions

import android.Manifest.permission.CAMERA

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import java.util.UUID

import ui.profile.MenuItem

/**
 * The permission flags are read when the item is clicked, not when the sheet is built, so each tap
 * follows their latest values.
 */
internal class InputOptionsSheet(
    private val sheetAction: (() -> Unit) -> (() -> Unit),
    private val goToManual: () -> Unit,
    private val goToSms: () -> Unit,
    private val pickImage: (openCamera: Boolean) -> Unit,
    private val hasAskedForPermission: MutableState<Boolean>,
    private val cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val hasCameraPermission: MutableState<Boolean>,
    private val showCameraPermissionDialog: MutableState<Boolean>,
    private val goToScanner: (UUID) -> Unit,
    private val inbox: UUID,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(modalSheet: ColumnScope) =  with(modalSheet) {


        // If the user has not yet been asked, CAMERA is requested through the launcher. If they
        // were asked but have no permission, the dialog flag is raised. With permission held, the
        // scanner opens for the inbox.
        val callback = sheetAction {
            if (!hasAskedForPermission.value) {
                cameraPermission.launch(CAMERA)
            } else {
                if (!hasCameraPermission.value) {
                    showCameraPermissionDialog.value = true
                } else goToScanner(inbox)
            }
        }

        MenuItem(R.drawable.ic_erp_scan, stringResource(R.string.prescription_menu_scan), callback, 24.dp)

        MenuItem(R.drawable.ic_erp_manual, stringResource(R.string.prescription_menu_manualCode), sheetAction(goToManual), 24.dp)

        MenuItem(R.drawable.ic_erp_sms, stringResource(R.string.prescription_menu_sms), sheetAction(goToSms), 24.dp)

        // Passing false asks pickImage not to open the camera, so this item picks from the
        // gallery.
        MenuItem(R.drawable.ic_erp_gallery, stringResource(R.string.prescription_menu_gallery), sheetAction { pickImage(false) }, 24.dp,)
    }

}
