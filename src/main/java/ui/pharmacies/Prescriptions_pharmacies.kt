/*
 * Builds the prescription pharmacy-selection screen. PharmaciesList keeps the search text,
 * location, selected pharmacy and list scroll state, and passes them to PharmaciesListContent
 * together with the screen's inbox id and the availability sheet opener. availabilityModal
 * receives the same scroll state and inbox, so confirming an ERP cancellation posts a navigation
 * message into that inbox. availabilityModal and infoModal both return callbacks that open a
 * FullscreenBottomSheet, and every button in those sheets hides the sheet from a coroutine.
 * checkAvailability decides which info sheet shows: when it is false, the unknown-info sheet opens
 * on first composition; when it is true, the on-demand sheet opens on the first inbox event.
 */
package ui.pharmacies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import core.ErpDetail
import core.Pharmacy

import cz.belrorex.lekarna.R

import java.util.UUID

import kotlinx.coroutines.launch

import shared.NoShittyPadding
import shared.UiMsg
import shared.base
import shared.events2
import shared.inboxes
import shared.mutable
import shared.normalize
import shared.saveable
import shared.select
import shared.str
import shared.verticalScroll

import ui.common.BenuAlert
import ui.common.BenuCard
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.common.Text_Styled
import ui.common2.FullscreenBottomSheet
import ui.prescriptions.SafelyExitReservation
import ui.theme.bodyGrayDark
import ui.theme.title1Blue
import ui.theme.title3

/**
 * After normalize, every ASCII apostrophe and typographic right single quote is removed, so the
 * two spellings of an apostrophe can no longer make otherwise equal texts differ.
 */
fun removeChars(text: String): String = text.normalize().replace("'", "").replace("’", "")

@Composable
fun PharmaciesList(
    checkAvailability: Boolean,
    goToNext: (Pharmacy?) -> Unit,
    goToRoot: () -> Unit
) {

    base {
        // Starts as the inverse of checkAvailability, so this sheet is only ever opened on screens
        // that do not check availability.
        var unknownInfoModal by mutable(!checkAvailability)
        val unknownInfo = infoModal(
            title = str(R.string.prescription_erp_unknown_title),
            message = str(R.string.prescription_erp_unknown_message),
        )
        if (unknownInfoModal) {
            unknownInfo()
            // Clearing the flag right after calling the opener stops later recompositions from
            // opening the sheet again.
            unknownInfoModal = false
        }

        // True means the on-demand sheet is still pending, not that it was confirmed. It starts
        // equal to checkAvailability and is cleared once the sheet has been shown.
        var ondemandInfoConfirmed by mutable(checkAvailability)
        val ondemandInfo = infoModal(
            title = str(R.string.prescription_erp_ondemand_title),
            message = str(R.string.prescription_erp_ondemand_message),
        )
        // The on-demand info is shown once, on the first event that reaches this screen's inbox
        val inbox = events2 { _: Any ->
            if (ondemandInfoConfirmed) {
                ondemandInfo()
                ondemandInfoConfirmed = false
            }
        }

        val prescriptions = select { SupportErpPharmacies(this) }

        val searchString = saveable("")
        val location = getSingleLocation()

        // Kept as a state holder rather than a delegate so that PharmaciesListContent can read and
        // write the same selection.
        val selectedPharmacy = mutable<Pharmacy?>(null)

        val scrollState = rememberLazyListState()
        // The sheet gets the list's scroll state and this screen's inbox id, so its messages
        // return to the handler registered above.
        val pharmacyWithAvailability = availabilityModal(scrollState, inbox)

        val keyboardController = LocalSoftwareKeyboardController.current
        // Hide the keyboard whenever a pharmacy gets selected
        LaunchedEffect(selectedPharmacy.value) {
            keyboardController?.hide()
        }

        SafelyExitReservation(goToRoot)

        ColumnToolbar(
            title = str(R.string.prescription_pharmacy_title),
            scrollable = false
        ) {
            // PharmaciesListContent returns a content lambda. It is invoked with the toolbar's
            // receiver, while this@base passes the outer base scope.
            PharmaciesListContent(
                searchString, prescriptions, location, checkAvailability, scrollState, selectedPharmacy,
                pharmacyWithAvailability, this@base, inbox, goToNext
            )(this)
        }
    }
}

@Composable
private fun availabilityModal(scrollState: LazyListState, inbox: UUID): (ModalArgs) -> Unit {
    // The scope belongs to this composable rather than the sheet content, and every hide and
    // select action in the sheet launches on it.
    val coroutineScope = rememberCoroutineScope()

    return FullscreenBottomSheet { _, state, args ->

        var confirmCancel by mutable<ErpDetail?>(null)

        if (confirmCancel != null)
            BenuAlert(
                title = str(R.string.prescription_erp_cancel_title),
                message = str(R.string.prescription_erp_cancel_message),
                cancelText = str(R.string.prescription_erp_cancel_no),
                okText = str(R.string.prescription_erp_cancel_yes),
                onConfirm = {
                    confirmCancel = null
                    inboxes[inbox]?.trySend(UiMsg.Navigate(null))
                },
                onDismiss = { confirmCancel = null }
            )

        Column(
            Modifier
                .verticalScroll()
                .padding(16.dp)
        ) {

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 26.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    args.pharmacy.name,
                    Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                    maxLines = 10,
                    style = title3
                )

                NoShittyPadding {
                    BenuIconButton(
                        icon = R.drawable.ic_cancel,
                        onClick = { coroutineScope.launch { state.hide() } }
                    )
                }
            }

            // ERPs are selected from the store for the given args inside the sheet, so the cards
            // follow store changes while the sheet is open.
            val erps = select { ErpAvailabilitySelector(args)(this) }

            erps.forEach { erp ->
                BenuCard(
                    Modifier
                        .padding(bottom = 16.dp)
                ) {
                    Text(erp.barcode, Modifier.padding(16.dp), style = title3)
                    // The cancel button appears only when more than one ERP is listed. With a
                    // single ERP, that one cannot be cancelled from here.
                    if (erps.size > 1) {
                        BenuTextButton(
                            text = str(R.string.prescription_erp_cancel_title),
                            onClick = { confirmCancel = erp }
                        )
                    }
                }
            }

            SubmitButton(
                modifier = Modifier.padding(top = 16.dp),
                text = str(R.string.prescription_erp_select),
                onClick = {
                    coroutineScope.launch {
                        // Both calls run in order in one coroutine, so onSelect runs only after
                        // hide has returned.
                        state.hide()
                        args.onSelect()
                    }
                }
            )

            // Choosing another pharmacy only closes the sheet. Nothing is selected and the list
            // keeps its scroll position.
            BenuTextButton(
                text = str(R.string.prescription_erp_select_other),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp),
                onClick = { coroutineScope.launch { state.hide() } }
            )
        }
    }
}

@Composable
fun infoModal(title: String, message: String): () -> Unit =
    FullscreenBottomSheet { _, state ->

        val coroutineScope = rememberCoroutineScope()

        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BenuIconButton(
                icon = R.drawable.ic_cancel,
                onClick = { coroutineScope.launch { state.hide() } },
                modifier = Modifier.align(Alignment.End)
            )

            BenuImage(R.drawable.illustration_support)

            Spacer(Modifier.height(36.dp))

            Text(
                title,
                style = title1Blue.copy(textAlign = TextAlign.Center)
            )

            Text_Styled(
                message,
                bodyGrayDark.copy(textAlign = TextAlign.Center),
                maxLines = 10
            )

            Spacer(Modifier.height(54.dp))

            SubmitButton(
                modifier = Modifier.navigationBarsPadding(),
                text = str(R.string.global_understand),
                onClick = { coroutineScope.launch { state.hide() } }
            )
        }
    }
