package ui.cart

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import core.Voucher
import cz.belrorex.lekarna.R
import shared.OnLifecycleEvent
import shared.base
import shared.events2
import shared.UiMsg
import ui.common.message
import shared.imeAndNavigationPadding
import shared.mutable
import shared.navigateBack
import shared.paddingH
import shared.select
import shared.showErrorDialog
import shared.text
import ui.common.BarCodeScanner
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.Butt
import ui.common.ColumnToolbar
import ui.common.Input
import ui.common.SubmitButton
import ui.common.rememberSystemUiController
import ui.theme.black
import ui.theme.body
import ui.theme.green
import ui.theme.headline
import ui.theme.spacedBy24
import ui.theme.subheadline
import ui.theme.title3
import ui.theme.white

@Composable
fun AddCouponScreen(
    goToScanner: () -> Unit,
    alreadyInCart: List<String>,
    codeFromScanner: MutableState<String>,
) = base {
    // The typed code lives in a remembered Input, so it outlives recompositions; scanned codes are
    // written into it by the effect below.
    val code = rememberSaveable { Input() }
    // The voucher read through cartVoucherSelector is only handed on to AddCouponScreenContent,
    // which decides what it means.
    val loading: Voucher? = select(cartVoucherSelector)
    // The code of the listed coupon the server refused, and the one picked last.
    val couponError = mutable<String?>(null)
    // Starts empty; the couponInbox failure handler copies it into couponError, so it has to hold
    // the picked coupon's code by the time a refusal arrives, or the wrong card would be marked.
    val selected = mutable("")
    // A refused typed code shows the server's message under the field.
    val inputInbox = events2({ code.error(text(it.error.message(context))) }, onNavigate = { hideKeyboard(); navigateBack() })
    // A refused listed coupon is marked on its card, with the server's message; an applied one closes the screen.
    val couponInbox = events2({ couponError.value = selected.value; showErrorDialog(it.error) }, onNavigate = { navigateBack() })
    // Keyed on the scanner's value, so the effect restarts each time the scanner writes a new
    // code. For example, the scanner sets "ABC": the effect clears the shared state and passes
    // "ABC" to the field; the clear itself restarts the effect with "", which the emptiness check
    // turns into a no-op.
    LaunchedEffect(codeFromScanner.value) {
        if (codeFromScanner.value.isNotEmpty()) {
            codeFromScanner.value.takeIf { it.isNotEmpty() }
                ?.let { coupon ->
                    codeFromScanner.value = ""
                    // The scanned code goes through the same Input as a typed one.
                    code(coupon)
                }
        }
    }
    // The customer's coupons scroll in their own list below the field.
    ColumnToolbar(
        title = stringResource(R.string.cart_add_coupon_title),
        modifier = Modifier.paddingH(16.dp, 16.dp),
        verticalArrangement = spacedBy24,
        scrollable = false,
    ) {
        // Both inboxes go down separately, so a result for a typed code and one for a listed
        // coupon are reported in different places.
        AddCouponScreenContent(inputInbox, couponInbox, loading, couponError, alreadyInCart, selected, goToScanner, code)
    }
}

/**
 * The scanner is shown only while the camera permission is held. The flag starts from the current
 * grant, and the permission is requested once on entry if missing. A denial shows a panel whose
 * button opens the app's settings and arms checkPermission, so the next ON_RESUME asks again and
 * the launcher's result flips the flag. Every barcode the scanner reads goes to onScannedBarcode,
 * and leaving is always by navigating back.
 */
@Composable
fun CartScannerScreen(
    title: String,
    description: String,
    buttonText: String,
    onScannedBarcode: (String) -> Unit,
) = base {
    // Read once when the state is created; after that only the launcher's result changes it.
    var hasCameraPermission by mutable(
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
    )
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onResult = { hasCameraPermission = it },
    )
    // Set only by the settings button, so other resumes, such as the first one, do not launch a
    // second request.
    var checkPermission by mutable(false)
    OnLifecycleEvent { event ->
        if (event == Lifecycle.Event.ON_RESUME && checkPermission) {
            // Reset before launching, so each trip to the settings yields exactly one request.
            checkPermission = false
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }
    val systemUiController = rememberSystemUiController()
    // Keyed on Unit, so this runs once while the screen stays composed: transparent status bar
    // with light icons over the black background. It checks the system grant directly rather than
    // the flag.
    LaunchedEffect(Unit) {
        systemUiController.setStatusBarColor(Color.Transparent, darkIcons = false)
        // Ask for the camera right away when it is not granted yet
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }
    // Children are drawn in order, so the scanner sits under the foreground image, then the
    // controls, and the no-permission panel lies on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(black),
    ) {
        // Without permission no scanner is composed at all, and the black background shows through
        // the image.
        if (hasCameraPermission) {
            BarCodeScanner(
                onScannedBarcode = onScannedBarcode,
            )
        }
        BenuImage(
            image = R.drawable.scanner_foreground,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // SpaceBetween pins the header to the top and the button to the bottom; the status bar and
        // IME or navigation paddings keep both clear of the system bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .imeAndNavigationPadding(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BenuIconButton(
                        icon = R.drawable.ic_chevron_left,
                        tint = white,
                        onClick = this@base::navigateBack,
                    )
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        text = title,
                        style = title3.copy(color = white),
                    )
                }
                Text(
                    modifier = Modifier.paddingH(32.dp, 32.dp),
                    text = description,
                    style = subheadline.copy(color = white),
                )
            }
            // Like the back icon, the button only navigates back; scan results reach the caller
            // solely through onScannedBarcode.
            SubmitButton(
                modifier = Modifier.padding(16.dp),
                text = buttonText,
                onClick = this@base::navigateBack,
            )
        }
        // Centered in the Box over the scanner image while the camera is not granted.
        if (hasCameraPermission.not()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.cart_scanner_no_permission_title),
                    style = title3.copy(white),
                )
                Text(
                    text = stringResource(R.string.cart_scanner_no_permission_description),
                    style = body.copy(white),
                    textAlign = TextAlign.Center,
                )
                Butt(
                    text = stringResource(R.string.cart_scanner_no_permission_btn),
                    style = headline.copy(green),
                ) {
                    // The permission is asked for again once the user comes back from the settings
                    checkPermission = true
                    // Opens this app's details page in the system settings, where the user can
                    // grant the camera by hand.
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null),
                        )
                    )
                }
            }
        }
    }
}
