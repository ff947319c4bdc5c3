/*
 * Renders the active-prescriptions column from the store's prescriptions state. It picks one of
 * four views: a fetch request, a failure view, three skeleton rows, or the pull-to-refresh list. A
 * reservation cancel in progress forces the skeleton view over any other state. The events inbox
 * id taken from base is handed down to the list content.
 */
package ui.prescriptions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.send

import core.PharmacyId
import core.Prescription
import core.PrescriptionMsg

import java.util.UUID

import shared.Base
import shared.Content
import shared.Failure
import shared.Loading
import shared.PullToRefresh
import shared.SendEffect
import shared.events2
import shared.isLoading
import shared.isUpdateRunning
import shared.select

import ui.common.BenuFailure
import ui.pharmacies.dummyPharmacy

@Composable
fun ColumnScope.ActiveListColumnContent(
    base: Base,
    goToMap: (PharmacyId) -> Unit,
    goToQr: (Prescription) -> Unit,
    goToScanner: (UUID) -> Unit,
    goToManual: () -> Unit,
    goToReservations: () -> Unit,
    goToSms: () -> Unit
) {
    val isCancelling = select { isCanceling }

    val prescriptions = select { prescriptions }

    val inboxId = base.events2()

    // Show the loading placeholder while a reservation is being canceled or the prescriptions are loading
    val list = remember(isCancelling, prescriptions) {
        // Because remember is keyed on both values, this derived state is rebuilt only when the
        // cancel flag or the prescriptions state changes.
        derivedStateOf {
            // For example, if cancelling is true and the list is Content, the result is still
            // Loading, so the loaded list stays hidden until isCanceling turns false.
            if (isCancelling || prescriptions.isLoading) Loading else prescriptions
        }

    }

    // Shown again (after an add or a reservation on the screens above it), a loaded list reloads.
    LaunchedEffect(Unit) { if (prescriptions is Content) LoadPrescriptionsAction() }

    // This shadows the outer prescriptions with the derived value. A null state draws nothing and
    // only sends the fetch message as an effect.
    when (val prescriptions = list.value) {
        null           -> {
            SendEffect(PrescriptionMsg.GetPrescriptions)
        }
        is Failure     -> {
            BenuFailure(prescriptions.value)
        }
        is Loading     -> {
            // Three placeholder rows keep the layout's shape while loading. Each uses a dummy
            // prescription, a dummy pharmacy and a no-op map click.
            repeat(3) {
                PrescriptionItem(
                    prescription = dummyPrescription,
                    pharmacy = dummyPharmacy,
                    distance = 5,
                    isLoading = true,
                    goToMap = {}
                )
                Spacer(modifier = Modifier.size(16.dp))
            }
        }
        is Content     -> {
            // The spinner follows isUpdateRunning of the loaded content. Pulling sends the same
            // GetPrescriptions message used for the first fetch.
            PullToRefresh(
                isRefreshing = prescriptions.isUpdateRunning,
                onRefresh = { send(PrescriptionMsg.GetPrescriptions) }
            ) {
                // This call returns a composable lambda, which the trailing () invokes at once
                // inside the refresh container.
                PrescriptionsActiveListContent(
                    state = prescriptions,
                    goToMap = goToMap,
                    goToQr = goToQr,
                    base = base,
                    goToScanner = goToScanner,
                    goToManual = goToManual,
                    goToReservations = goToReservations,
                    inbox = inboxId,
                    goToSms = goToSms
                )()
            }
        }
        else           -> {}
    }
}
