package ui.pharmacies

import androidx.compose.foundation.lazy.LazyListState
import core.AppState
import core.ErpId
import core.PharmacyId
import core.PrescriptionMsg
import app.appState
import app.send
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// After a short pause, asks for the availability of the drafted prescriptions
// at the pharmacies currently visible in the list.
internal class CheckAvailabilityEffect(
  private val scrollState: LazyListState,
  private val inbox: UUID,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
    // If the coroutine is cancelled during this 300 ms pause, no request is sent.
    delay(300L)
    val visiblePharmacyIds: List<PharmacyId> = scrollState.layoutInfo.visibleItemsInfo.map {
      // Every visible item key must be a PharmacyId, or this throws ClassCastException.
      it.key as PharmacyId
    }
    // The ErpIds are sent in the same order as the drafted prescriptions.
    val erpIds: List<ErpId> = (appState.value() as AppState).reservationDraft.map {
      it.id
    }
    val inbox: UUID = inbox
    send(PrescriptionMsg.CheckAvailability(erpIds, visiblePharmacyIds, inbox))
  }
}
