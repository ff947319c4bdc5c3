/*
 * Shows ActiveListColumnContent under a titled toolbar and provides a modal sheet of ways to add a
 * prescription: camera scanner, manual entry, SMS, or a gallery image whose barcode is decoded.
 * InputOptions holds the camera-permission state, the launchers for the permission request and app
 * settings, and a gallery-error flag, and passes them all to InputOptionsSheet. A picked image
 * goes to decodeBarcodeFromImage, while the result read through SearchResultSelector drives a
 * loading overlay and handleSearchResult. getResizedBitmap scales bitmaps so their longer side
 * becomes 1000 pixels.
 */
package ui.prescriptions

import android.Manifest
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import core.PharmacyId
import core.Prescription
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.ErrorWithMsg
import shared.base
import shared.getFailureOrNull
import shared.hasCameraPermission
import shared.hasAskedForPermission
import shared.isLoading
import shared.mutable
import shared.rememberImagePicker
import shared.rememberLaunch
import shared.select
import shared.settingsIntent
import shared.text
import ui.common.BenuAlert
import ui.common.ColumnToolbar
import ui.common.ModalSheet
import ui.common.ModalSheetState
import ui.common.ModalType
import ui.common.ScreenLoading
import ui.common.message

@Composable
fun PrescriptionsActiveList(
    goToScanner:(inbox:UUID) -> Unit,
    goToManual:() -> Unit,
    goToSms:() -> Unit,
    goToReservations:() -> Unit,
    goToMap:(id: PharmacyId?) -> Unit,
    goToQr:(prescription:Prescription) -> Unit
) = base {
    ColumnToolbar(stringResource(R.string.prescription_title), scrollable = false) {
        // this@base hands the base receiver scope to the content along with every navigation
        // callback.
        ActiveListColumnContent(
            this@base,
            goToMap,
            goToQr,
            goToScanner,
            goToManual,
            goToReservations,
            goToSms
        )
    }
}

/**
 * Only the first selected URI is used, and an empty selection returns without doing anything.
 * Decoding runs in the coroutine launcher from rememberLaunch and receives the same onFailure, so
 * picker and decode errors raise the same alert.
 */
@Composable
private fun rememberBarcodeImagePicker(onFailure: () -> Unit, inbox: UUID): (Boolean) -> Unit {
    val launch = rememberLaunch()
    val context = LocalContext.current
    return rememberImagePicker(onSelect = { uris ->
        val uri = uris.firstOrNull() ?: return@rememberImagePicker
        launch {
            decodeBarcodeFromImage(context, uri, onFailure, inbox)
        }
    }, onFailure = onFailure)
}

@Composable
fun InputOptions(
    sheetState: ModalSheetState,
    goToScanner: (inbox:UUID) -> Unit,
    goToManual: () -> Unit,
    goToSms: () -> Unit,
    goToReservations: () -> Unit = {},
    inbox: UUID
) = base {
    // These start from the context's current state and afterwards change only in the launcher
    // callbacks below.
    val hasCameraPermission = mutable(context.hasCameraPermission())
    val askedForCameraPermission = mutable(
        context.hasAskedForPermission(Manifest.permission.CAMERA)
    )
    val showCameraPermissionDialog = mutable(false)

    // Any answer marks the permission as asked. Only a grant opens the scanner; a denial leaves
    // the sheet as it was.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        askedForCameraPermission.value = true
        if (isGranted) goToScanner(inbox)
    }

    // Re-checks the permission after returning from the app settings screen
    val cameraSettingsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        hasCameraPermission.value = context.hasCameraPermission()
        if (hasCameraPermission.value) goToScanner(inbox)
    }

    // Confirming opens the app settings and hides the dialog at once. cameraSettingsLauncher then
    // re-checks the permission when the user returns.
    if (showCameraPermissionDialog.value) {
        val title = stringResource(R.string.calendar_perm_subtitle1)
        val message = stringResource(R.string.calendar_perm_description1)
        val positiveText = stringResource(R.string.calendar_perm_settings)
        BenuAlert(
            title = title,
            message = message,
            okText = positiveText,
            onConfirm = {
                cameraSettingsLauncher.launch(context.settingsIntent())
                showCameraPermissionDialog.value = false
            }
        )
    }

    val showGalleryError = mutable(false)
    // The picker and the decoder share this callback, so either kind of failure shows the gallery
    // alert.
    val onPickFailure: () -> Unit = { showGalleryError.value = true }
    val pickImage = rememberBarcodeImagePicker(onPickFailure, inbox)

    val searchResult = select(SearchResultSelector)

    // While the search is loading, a white overlay at 40% alpha covers the content.
    if (searchResult.isLoading) {
        ScreenLoading(Modifier.background(Color.White.copy(0.4f)))
    }


    // Keyed on searchResult, so handleSearchResult runs again whenever the selected result
    // changes. It gets the error flag so it can raise the gallery alert, and goToReservations.
    LaunchedEffect(key1 = searchResult) {
        handleSearchResult(
            imagePickerError = showGalleryError,
            searchResult = searchResult,
            goToReservations = goToReservations
        )
    }

    if (showGalleryError.value) {
        val title = stringResource(R.string.prescription_gallery_error_title)
        // With no failure in the search result, the gallery text is shown. Otherwise the gallery text
        // is passed as the default to message().
        val error: ErrorWithMsg? = searchResult.getFailureOrNull()
        val message = error?.message(context, text(R.string.prescription_gallery_error_message))
            ?: context.getString(R.string.prescription_gallery_error_message)
        val positiveText = stringResource(R.string.global_ok)
        val onClickPositive: () -> Unit = { showGalleryError.value = false }
        BenuAlert(
            title = title,
            message = message,
            okText = positiveText,
            onConfirm = onClickPositive
        )

    }

    // Remembered per base scope and sheet state, so recompositions reuse one action handler until
    // either of them changes.
    val handleSheetAction = remember(this@base, sheetState) { LaunchedSheetAction(this@base, sheetState) }


    ModalSheet(state = sheetState, type = ModalType.ONLY_FULL_EXPAND) {
        // InputOptionsSheet returns a content function, which is applied to the sheet's scope
        // through (this).
        InputOptionsSheet(
            handleSheetAction,
            goToManual,
            goToSms,
            pickImage,
            askedForCameraPermission,
            cameraPermissionLauncher,
            hasCameraPermission,
            showCameraPermissionDialog,
            goToScanner,
            inbox
        )(this)
    }
}

/**
 * The ratio picks the longer side. 4000x3000 gives 1.333 and becomes 1000x750, while 3000x4000
 * gives 0.75 and becomes 750x1000. A square has ratio 1, takes the else branch and becomes
 * 1000x1000. Smaller images are enlarged as well: 500x250 becomes 1000x500.
 */
internal fun getResizedBitmap(bitmap: Bitmap): Bitmap {
    val maxSize = 1000
    val aspectRatio = bitmap.width / bitmap.height.toFloat()

    val newWidth: Int
    val newHeight: Int

    if (aspectRatio > 1) {
        newWidth = maxSize
        newHeight = (maxSize / aspectRatio).toInt()
    } else {
        newWidth = (maxSize * aspectRatio).toInt()
        newHeight = maxSize
    }

    // The final true enables filtering while scaling.
    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
}
