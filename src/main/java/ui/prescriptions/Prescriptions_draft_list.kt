/*
 * Shows the prescriptions in the reservation draft as a scrollable list, with a semi-transparent
 * button column overlaid at the bottom for choosing a pharmacy or adding another prescription
 * through a modal of input options. The toolbar back action and the system back button both open a
 * confirmation dialog, and confirming it calls goToRoot. SafelyExitReservation watches the same
 * draft and calls goToRoot once the draft becomes empty.
 */
package ui.prescriptions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import core.PrescriptionMsg
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.base
import shared.events2
import shared.mutable
import shared.paddingH
import shared.select
import ui.common.BenuAlert
import ui.common.ColumnToolbar
import ui.common.SubmitButton
import ui.common.rememberModalState
import ui.theme.green
import ui.theme.greenLight
import ui.theme.spacedBy8
import ui.theme.white

@Suppress("ParamsComparedByRef")
@Composable
fun PrescriptionsDraftList(
    goToScanner: (UUID) -> Unit,
    goToManual: () -> Unit,
    goToSms: () -> Unit,
    goToPharmacies: (Boolean) -> Unit,
    goToRoot: () -> Unit
) = base {
    // Dialog visibility flag. Both back paths set it, and both dialog buttons clear it.
    val showBackDialog = mutable(false)
    val inbox = events2()

    // Intercepts system back so that it opens the confirmation instead of leaving the screen.
    BackHandler { showBackDialog.value = true }
    val prescriptions = select { reservationDraft }
    SafelyExitReservation(goToRoot)

    ColumnToolbar(
        title       = stringResource(R.string.prescription_title),
        goBack = { showBackDialog.value = true },
        scrollable = false
    ) {
        Box {
            // The 160dp bottom padding lets the last items scroll clear of the button column drawn
            // over the list in the same Box.
            LazyColumn(contentPadding = PaddingValues(bottom = 160.dp), verticalArrangement = spacedBy8) {
                items(prescriptions.toList()) {
                    val rectangleShape = RectangleShape
                    // onDelete is null when the draft holds one item or fewer, so the last
                    // prescription cannot be removed here. For example, with two items both show
                    // delete, and after one is removed the other loses it.
                    PrescriptionItemReservation(
                        it, rectangleShape,
                        onDelete = if (prescriptions.count() <= 1) null else {
                            { send(PrescriptionMsg.DeleteReservation(it.id)) }
                        }
                    )
                }
            }

            val state = rememberModalState()
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(white.copy(alpha = .88f)),
                Arrangement.Top,
                Alignment.CenterHorizontally
            ) {
                // Passes true to goToPharmacies when any draft prescription has erpSource equal to
                // 2, otherwise false.
                SubmitButton(
                    text = stringResource(R.string.prescription_reservation_button_choosePharmacy),
                    modifier = Modifier.paddingH(16.dp, 16.dp),
                    onClick = {
                        goToPharmacies(prescriptions.any { it.erpSource == 2 })
                    }
                )
                // Calls state.show() inside launch, opening the modal that InputOptions renders
                // from the same state.
                SubmitButton(
                    text = stringResource(R.string.prescription_reservation_button_addPrescription),
                    modifier = Modifier.paddingH(16.dp, 16.dp, 16.dp),
                    backgroundColor = greenLight,
                    contentColor = green,
                    onClick = { launch { state.show() } }
                )
            }

            // Shares the state with the add button and routes the chosen input method to the
            // matching navigation callback. The empty lambda fills the fifth callback slot.
            InputOptions(state, goToScanner, goToManual, goToSms, {}, inbox)
        }
    }

    if (showBackDialog.value) {
        // Uses the singular message when exactly one prescription remains and the plural one
        // otherwise, and passes the count to both. On confirm, it navigates to root and then
        // clears the flag.
        BenuAlert(
            title = stringResource(R.string.prescription_reservation_cancel_title),
            message  =
                if (prescriptions.count() == 1)
                    stringResource(R.string.prescription_reservation_cancel_message_one,
                        prescriptions.count())
                else
                    stringResource(R.string.prescription_reservation_cancel_message_more,
                        prescriptions.count()),
            okText = stringResource(R.string.prescription_reservation_cancel_yes),
            cancelText = stringResource(R.string.prescription_reservation_cancel_no),
            onConfirm   = { goToRoot()
                            showBackDialog.value = false
            },
            onDismiss   = { showBackDialog.value = false }
        )
    }
}

/** Returns to the root once the reservation draft is empty. */
@Composable
fun SafelyExitReservation(goToRoot: () -> Unit) {
    val reservations = select { reservationDraft }

    // Keyed on the selected draft, so the effect runs again whenever the draft changes, and it
    // navigates only when the draft is empty.
    LaunchedEffect(reservations) {
        if (reservations.isEmpty()) {
            goToRoot()
        }
    }
}
