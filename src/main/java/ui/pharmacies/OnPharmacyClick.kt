/*
 * Handles a tap on a pharmacy row by reading the pharmacy's availability summary from the current
 * app state. When availability checking is on and that summary is on storage or on request, it
 * opens the modal with actions that either select the pharmacy or clear the selection; otherwise
 * it selects the pharmacy directly.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import app.appState
import core.AppState
import core.ErpAvailability
import core.Pharmacy
import core.summary
import kotlin.jvm.internal.Lambda

internal class OnPharmacyClick(private val pharmacy: Pharmacy,
                               private val checkAvailability: Boolean,
                               private val erpModal: (ModalArgs) -> Unit,
                               private val selectedPharmacy: MutableState<Pharmacy?>) : Lambda<Unit>
(0), () -> Unit {
  override operator fun invoke() {
    val result: ErpAvailability? =
        (appState.value() as AppState).erpAvailability[pharmacy.id]?.summary()
    val needsAppointment: Boolean =
        result == ErpAvailability.OnStorage || result == ErpAvailability.OnRequest
    // A pharmacy with no availability entry gives a null summary, so it is selected directly
    // without the modal.
    if (checkAvailability && needsAppointment) {
      val pharmacy: Pharmacy = pharmacy
      erpModal(ModalArgs(pharmacy, SelectPharmacyAction(selectedPharmacy, pharmacy),
          ClearSelectedPharmacy(selectedPharmacy)))
    } else selectedPharmacy.value = pharmacy
  }
}
