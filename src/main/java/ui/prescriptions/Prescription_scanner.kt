/*
 * Shows a full-screen prescription barcode scanner with a back button and title laid over it. Each
 * scanned code goes through getPrescription; if that yields a barcode, a search message carrying
 * this screen's inbox is sent, otherwise an error goes to listInbox and the screen closes. The
 * selected prescriptionSearch result drives a dimmed loading overlay, and once it holds content
 * the screen opens reservations and clears the result.
 */
package ui.prescriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import java.util.UUID

import core.PrescriptionMsg

import app.send

import shared.ApiError
import shared.UiMsg
import shared.base
import shared.events2
import shared.contentOrNull
import shared.isLoading
import shared.select
import shared.sendTo
import shared.text

import ui.common.BarCodeScanner
import ui.common.BenuIconButton
import ui.common.ScreenLoading
import ui.common.Text_Styled
import ui.theme.h6toolbar

@Composable
fun PrescriptionScanner(
    goBack: () -> Unit,
    goToReservations: () -> Unit,
    listInbox: UUID,
) = base {
    val cacheResult = select { prescriptionSearch }

    // Any error delivered to this screen's inbox only closes the screen; the error value itself is
    // not used.
    val errorDisplayer: (UiMsg.ShowError) -> Unit = {
        goBack()
    }
    val inbox = events2(onError = errorDisplayer)
    Box {
        BarCodeScanner(onScannedBarcode = { code ->
            val barcode = getPrescription(code)?.barcode
            if (barcode != null) { send(PrescriptionMsg.Search(barcode, inbox)) } else {
                // The error is sent to listInbox rather than to this screen's own inbox, and the
                // screen then closes.
                sendTo(listInbox, UiMsg.ShowError(ApiError.LocalMessage(text(R.string.prescription_scanner_error_message))))
                goBack()
            }
        }, false)

        Box(Modifier.fillMaxWidth().statusBarsPadding()) {
            //Ikona zpet, offsetujeme ji dolu od status_baru
            BenuIconButton(
                icon = R.drawable.ic_back_left_arrow,
                onClick = goBack,
                modifier = Modifier.padding(start = 9.dp),
                tint = Color.White,
            )
            //Prostredni text
            Text_Styled(
                stringResource(R.string.prescription_scanner_title),
                style = h6toolbar.copy(color = Color.White),
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                textAlign = TextAlign.Center
            )
        }

        if (cacheResult.isLoading) {
            // Background colour at 40% alpha dims the scanner without fully hiding it while the
            // search runs.
            ScreenLoading(Modifier.fillMaxSize().background(MaterialTheme.colors.background.copy(alpha = .4f)))
        }

        // Keyed on cacheResult, so the check reruns whenever the selected search result changes.
        LaunchedEffect(cacheResult) {
            if (cacheResult.contentOrNull != null) {
                goToReservations()
                // Clearing after navigating means the same stored result cannot trigger this
                // navigation again.
                send(PrescriptionMsg.ClearSearchResult)
            }
        }
    }
}
