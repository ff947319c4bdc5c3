/*
 * Shows a screen that asks for camera access before the scanner opens. Its main button either
 * requests the CAMERA permission directly or opens a settings screen, and a second button goes to
 * calendar search. The choice between the two routes is held in showSettings. It starts from
 * context.shouldShowCameraPermissionRationaleDialog() and is read again after each permission
 * result. Both launchers call goToScanner only once access is actually held; otherwise the screen
 * stays as it is.
 */
package ui.calendar

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import shared.base
import shared.hasCameraPermission
import shared.mutable
import shared.settingsIntent
import shared.shouldShowCameraPermissionRationaleDialog
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.Text_BodyGrayDark
import ui.common.Text_Title3Blue
import ui.theme.caption1GrayDark
import ui.theme.spacedBy16

@Composable
fun CameraPermissionScreen(
    goToScanner: () -> Unit,
    goToCalendarSearch: () -> Unit,
) =
    base {
        // True selects the settings route for the main button, false selects the direct permission
        // request.
        val showSettings: MutableState<Boolean> =
            mutable(context.shouldShowCameraPermissionRationaleDialog())

        // After the result, the check is read again whether or not access was granted. A denial
        // can therefore switch the button to the settings route: if the check now returns true,
        // the label becomes calendar_perm_settings and the next tap opens settings.
        val cameraPermission = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
        ) { hasPermission ->
            if (hasPermission) {
                goToScanner()
            }
            showSettings.value = context.shouldShowCameraPermissionRationaleDialog()
        }

        // The activity result is ignored here; camera access is checked directly with
        // hasCameraPermission once the user comes back from the settings screen.
        val cameraSettings = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) {
            if (context.hasCameraPermission()) {
                goToScanner()
            }
        }

        ColumnToolbar(
            modifier = Modifier.padding(16.dp),
            title = stringResource(R.string.calendar_perm_title),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        stringResource(R.string.calendar_perm_title_description),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = caption1GrayDark,
                    )

                    BenuImage(R.drawable.scanner)
                }

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = spacedBy16,
                ) {
                    Text_Title3Blue(stringResource(R.string.calendar_perm_subtitle1))
                    Text_BodyGrayDark(
                        stringResource(R.string.calendar_perm_description1),
                        textAlign = TextAlign.Center
                    )
                    // The label and the click branch below read the same showSettings value, so
                    // the text always matches what the tap does.
                    val text = if (showSettings.value) {
                        stringResource(R.string.calendar_perm_settings)
                    } else {
                        stringResource(R.string.calendar_perm_dialog)
                    }
                    BenuTextButton(text) {
                        if (showSettings.value) {
                            cameraSettings.launch(context.settingsIntent())
                        } else {
                            cameraPermission.launch(Manifest.permission.CAMERA)
                        }
                    }
                }

                // Calendar search needs no camera access, so this button works whatever the
                // permission state is.
                BenuTextButton(
                    stringResource(R.string.calendar_perm_search),
                    onClick = goToCalendarSearch,
                )
            }
        }
    }
