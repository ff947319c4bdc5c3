/*
 * Builds one prescription row from a pharmacy–prescription pair and passes its delete, QR and map
 * callbacks into the shared item component.
 */
package ui.prescriptions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import core.Pharmacy
import core.PharmacyId
import core.Prescription

@Composable
fun LazyItemScope.PrescriptionItemContent(items: List<Pair<Pharmacy?, Prescription>>, index: Int, showDeleteAlert: MutableState<Prescription?>, goToMap: (PharmacyId) -> Unit, goToQr: (Prescription) -> Unit) {
  // The index must be within items, and the pharmacy may be null when no pharmacy matched the
  // prescription.
  val (pharmacy, prescription) = items[index]
  // Each row is built with no distance and not loading.
  PrescriptionItem(
    prescription = prescription,
    pharmacy = pharmacy,
    distance = null,
    onDelete = ShowDeleteAlert(showDeleteAlert, prescription),
    isLoading = false,
    buttons = { PrescriptionQrButton(goToQr, prescription)(this) },
    goToMap = GoToPharmacyMap(pharmacy, goToMap),
  )
}
