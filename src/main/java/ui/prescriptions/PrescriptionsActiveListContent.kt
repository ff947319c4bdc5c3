/*
 * Shows the active prescriptions screen: an illustrated empty state with an add button and a
 * drug-availability link, or a list of prescriptions paired with pharmacies, a reservation-cancel
 * alert and a bottom add button. Both branches share one modal state, so either add button opens
 * the same input-options sheet below them. In the list branch, a pharmacies request is sent and
 * the prescriptions are prepared only once the pharmacies have arrived.
 */
package ui.prescriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import core.PharmaciesMsg
import core.Pharmacy
import core.PharmacyId
import core.Prescription

import cz.belrorex.lekarna.R

import kotlinx.coroutines.launch

import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.SendEffect
import shared.contentOrNull
import shared.mutable
import shared.select

import ui.common.BenuAlert
import ui.common.BenuImage
import ui.common.SubmitButton
import ui.common.Text_Styled
import ui.common.rememberModalState
import ui.theme.bodyGrayDark
import ui.theme.green
import ui.theme.headline
import ui.theme.rounded4
import ui.theme.spacedBy16
import ui.theme.spacedBy8
import ui.theme.white

import java.util.UUID

/**
 * Takes the loaded prescriptions state, navigation callbacks and base, whose coroutine scope
 * launches the sheet.
 */
class PrescriptionsActiveListContent(
    private val state: GrState<ErrorWithMsg, List<Prescription>>,
    private val goToMap: (PharmacyId) -> Unit,
    private val goToQr: (barcode: Prescription) -> Unit,
    private val base: Base,
    private val goToScanner: (UUID) -> Unit,
    private val goToManual: () -> Unit,
    private val goToReservations: () -> Unit,
    private val inbox: UUID,
    private val goToSms: () -> Unit,
) {
    /**
     * Calling the instance like a function composes the whole screen.
     */
    @Composable
    operator fun invoke() {
        Box {
            // Created before the branch, so it survives a switch between the empty and the list
            // layout.
            val modalState = rememberModalState()
            // The caller only shows this content once the state has loaded.
            @Suppress("UNCHECKED_CAST")
            val content = state as Content<List<Prescription>>
            when {
                content.value.isEmpty() -> {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                        verticalArrangement = spacedBy8,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Weight 1 lets the illustration take all leftover height, so the text and
                        // buttons sit at the bottom.
                        BenuImage(
                            image = R.drawable.illustration_erecept,
                            modifier = Modifier.weight(1f),
                        )
                        Text_Styled(
                            stringResource(R.string.prescription_empty_description),
                            bodyGrayDark.copy(textAlign = TextAlign.Center),
                            maxLines = 10,
                        )
                        // Adds 16dp to the column's 8dp spacing, so the gap above the link is
                        // 24dp.
                        Spacer(Modifier.height(16.dp))
                        Row(
                            modifier = Modifier
                                .padding(16.dp)
                                .clip(rounded4)
                                .clickable(onClick = OpenDrugAvailability(base)),
                            horizontalArrangement = spacedBy8,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                stringResource(R.string.search_drug_availability),
                                style = headline.copy(color = green),
                            )
                            BenuImage(
                                image = R.drawable.ic_prevention_arrow,
                                modifier = Modifier.offset(y = -(4.dp))
                            )
                        }
                        SubmitButton(
                            text = stringResource(R.string.prescription_button_add),
                        ) {
                            // Opens the input-options sheet from a coroutine launched on base.
                            base.launch { modalState.show() }
                        }
                    }
                }
                else -> {
                    // Handed to ActiveListBody and read below: a non-null prescription shows the
                    // cancel alert, and null hides it.
                    val mapState = mutable<Prescription?>(null)
                    SendEffect(PharmaciesMsg.GetPharmacies)
                    // Reads pharmacies from the shared state; orEmpty gives an empty list until
                    // they have loaded.
                    val pharmacies = select { pharmacies.contentOrNull?.pharmacies.orEmpty() }
                    // Recomputes whenever the prescriptions or pharmacies change. While pharmacies
                    // is empty, the producer leaves value untouched, so the list keeps its last
                    // result (initially an empty list) until pharmacies arrive. Then
                    // sortPrescriptions prepares the pairs.
                    val prepared = produceState(
                        initialValue = emptyList<Pair<Pharmacy?, Prescription>>(),
                        content.value,
                        pharmacies,
                    ) {
                        when {
                            // Clears the list right away, even if pharmacies have not loaded yet.
                            content.value.isEmpty() -> value = emptyList()
                            pharmacies.isEmpty() -> Unit
                            else -> sortPrescriptions(content, pharmacies)
                        }
                    }
                    // The 140dp bottom padding lets the last items scroll clear of the add button
                    // overlaid at the bottom of the Box.
                    LazyColumn(
                        contentPadding = PaddingValues(bottom = 140.dp),
                        verticalArrangement = spacedBy8,
                    ) {
                        // Receives the prepared pairs as State, so the list recomposes when the
                        // producer sets a new value.
                        ActiveListBody(prepared, mapState, goToMap, goToQr, base)
                    }
                    // No clears the id, which closes the alert; Yes sends the cancellation and closes it too.
                    if (mapState.value != null) {
                        BenuAlert(
                            title = stringResource(R.string.prescription_reservation_cancel_title),
                            message = stringResource(R.string.prescription_reservation_cancel_message_one),
                            okText = stringResource(R.string.prescription_reservation_cancel_yes),
                            cancelText = stringResource(R.string.prescription_reservation_cancel_no),
                            onDismiss = ClearDeleteAlertAction(mapState),
                            onConfirm = { CancelReservationAction(mapState)(); ClearDeleteAlertAction(mapState)() },
                        )
                    }
                    // Drawn after the list in the Box, so it floats over it; the 0.88 alpha white
                    // keeps the rows faintly visible underneath.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .background(color = white.copy(alpha = 0.88f)),
                        verticalArrangement = spacedBy16,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        SubmitButton(
                            modifier = Modifier.padding(16.dp),
                            text = stringResource(R.string.prescription_button_add),
                        ) {
                            base.launch { modalState.show() }
                        }
                    }
                }
            }
            // The composition's clipboard, passed so the SMS option can copy to it before
            // navigating.
            val clipboardManager: ClipboardManager = LocalClipboardManager.current
            // Placed outside the when, so the sheet is present in both layouts. Only the SMS
            // callback is wrapped, with CopyAndSmsAction; the other callbacks pass through
            // unchanged.
            InputOptions(
                sheetState = modalState,
                goToScanner = goToScanner,
                goToManual = goToManual,
                goToSms = CopyAndSmsAction(clipboardManager, goToSms),
                goToReservations = goToReservations,
                inbox = inbox,
            )
        }
    }
}
