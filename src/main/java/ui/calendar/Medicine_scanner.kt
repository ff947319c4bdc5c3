/*
 * Shows a full-screen barcode scanner for the calendar flow and turns each scan into a product
 * lookup. Each scanned string is normalised by generateCodeForAPI and sent as
 * CalendarMsg.SearchProductCode with the inbox id of this screen's event handler. The reply comes
 * back as a UiMsg.Navigate, which the handler routes to onScannedBarcode or onWrongBarcode. A
 * seconds counter in Compose state drives a retry dialog, and the overlay offers back and
 * manual-search buttons.
 */
package ui.calendar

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.send

import core.CalendarMsg
import core.CalendarSearchProduct

import cz.belrorex.lekarna.R

import java.util.regex.Pattern

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

import shared.UiMsg
import shared.base
import shared.events
import shared.imeAndNavigationPadding
import shared.mutable
import shared.paddingH

import ui.Screen
import ui.common.BarCodeScanner
import ui.common.BenuAlert
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.SubmitButton
import ui.theme.subheadline
import ui.theme.title3

@Composable
fun MedicineScannerScreen(onBack: () -> Unit, onScannedBarcode: (CalendarSearchProduct) -> Unit, onWrongBarcode: () -> Unit, goToSearch: () -> Unit) = base {
    // The returned id travels with each search request, so replies for this screen arrive here. A
    // CalendarProductCreate target with a null product calls neither callback, and any other
    // Navigate target counts as a wrong barcode.
    val inboxId = events { it ->
        when(it) {
            is UiMsg.Navigate -> when(val screen = it.screen) {
                is Screen.CalendarProductCreate -> screen.product?.let { it -> onScannedBarcode(it) }
                else -> onWrongBarcode()
            }
            else -> {}
        }
    }
    // Starts at 1, not 0, so the first pass reaches 10 after nine ticks; the retry path resets it
    // to 0.
    val timerSeconds = mutable(1)
    val showScannerDialog = mutable(false)
    // Shows the failure dialog once about ten seconds pass without a successful scan
    LaunchedEffect(timerSeconds.value == 0) {
        // Keying on "== 0" relaunches the effect whenever the counter crosses zero. Confirming
        // sets 0 (key true, relaunch), and the first tick to 1 flips the key back and relaunches
        // from 1, so each retry still waits about ten seconds in total.
        while (timerSeconds.value <= 9) {
            delay(1.seconds)
            timerSeconds.value = timerSeconds.value + 1
        }
        showScannerDialog.value = true
    }
    if (showScannerDialog.value) {
        BenuAlert(
            message = stringResource(R.string.barcode_scanner_code_fail),
            okText = stringResource(R.string.global_again),
            onConfirm = {
                timerSeconds.value = 0
                showScannerDialog.value = false
            },
        )
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        BarCodeScanner({
            // The raw scan is normalised first, so a GS1 string with no usable candidate is sent
            // as an empty code.
            send(CalendarMsg.SearchProductCode(generateCodeForAPI(it), inboxId))
        })
        // It is drawn after the scanner so the frame image sits over the camera view, and the
        // column after it puts the controls above both.
        BenuImage(image = R.drawable.scanner_foreground, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .imeAndNavigationPadding(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BenuIconButton(
                            icon = R.drawable.ic_back_left_arrow,
                            onClick = onBack,
                            tint = Color.White
                        )
                        Text(
                            text = stringResource(R.string.barcode_scanner_toolbar),
                            modifier = Modifier.padding(horizontal = 4.dp),
                            style = title3.copy(color = Color.White)
                        )
                    }
                    Text(
                        text = stringResource(R.string.barcode_scanner_subtitle),
                        modifier = Modifier.paddingH(32.dp, 32.dp),
                        textAlign = TextAlign.Center,
                        style = subheadline.copy(color = Color.White)
                    )
                }
                SubmitButton(
                    modifier = Modifier.padding(16.dp),
                    text = stringResource(R.string.barcode_scanner_search),
                    onClick = goToSearch
                )
            }
    }
}

// For GS1 style codes, picks the shortest candidate of at least 13 characters that follows "01"
// and strips its leading zeros; any other code is passed through unchanged.
internal fun generateCodeForAPI(scannedCode: String): String {
    // Each lookahead only checks that its pair appears somewhere, in any order and even
    // overlapping. For example, "0110172" has 01, 10 and 17 but no 21, so it is returned
    // unchanged.
    return if (Pattern.compile("(?=.*01)(?=.*10)(?=.*17)(?=.*21)")
            .matcher(scannedCode).find()
    ) {
        // Each lazy pattern starts at the first "01" and stops at the nearest following marker, so
        // a candidate can swallow other fields or stop early at marker digits inside the product
        // code.
        val gs1_17 = Pattern.compile("(01)(.*?)(17)")
        val gs1_10 = Pattern.compile("(01)(.*?)(10)")
        val gs1_21 = Pattern.compile("(01)(.*?)(21)")
        val matcher_1_01_17 = gs1_17.matcher(scannedCode)
        val matcher_2_01_10 = gs1_10.matcher(scannedCode)
        val matcher_3_01_21 = gs1_21.matcher(scannedCode)
        // If any of the three finds fails, for example when every "17" comes before the first
        // "01", the result is an empty string.
        if (matcher_1_01_17.find() && matcher_2_01_10.find() && matcher_3_01_21.find()) {
            // For 01 08594000000123 17 251231 10 AB12 21 XY, the 17 candidate is the 14 digits,
            // while the 10 and 21 candidates also take later fields. The 14-digit candidate wins
            // and becomes 8594000000123. The result is empty if no candidate reaches 13 characters
            // or the chosen one is all zeros.
            listOf(
                matcher_1_01_17.group(2),
                matcher_2_01_10.group(2),
                matcher_3_01_21.group(2)
            ).filter { it.length >= 13 }.minByOrNull { it.length }?.replace(Regex("^0+"), "") ?: ""
        } else {
            ""
        }
    } else {
        // Any code lacking one of the four pairs is sent exactly as scanned, leading zeros
        // included.
        scannedCode
    }
}
