/*
 * Confirms a reservation delete: it sends the delete message, asks for availability of the draft's
 * prescriptions in the on-screen pharmacies with replies to the given inbox, and then closes the
 * dialog.
 */
package ui.pharmacies

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.appState
import app.send
import core.ErpId
import core.PharmacyId
import core.PrescriptionMsg
import java.util.UUID

internal class CheckAvailabilityAction(
    private val deleteDialog: MutableState<ErpId?>,
    private val scrollState: LazyListState,
    private val inbox: UUID
) : () -> Unit {
    override fun invoke() {
        // This throws IllegalStateException when no prescription is selected, so the action must
        // only run while the dialog holds an id.
        val erp = checkNotNull(deleteDialog.value)
        send(PrescriptionMsg.DeleteReservation(erp))
        // re-check availability for the pharmacies currently on screen
        val pharamacyIds = scrollState.layoutInfo.visibleItemsInfo.map { it.key as PharmacyId }
        val erpIds = appState.value().reservationDraft.map { it.id }
        send(PrescriptionMsg.CheckAvailability(erpIds, pharamacyIds, inbox))
        deleteDialog.value = null
    }
}
