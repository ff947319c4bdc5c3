/*
 * Adds the active prescription list to a lazy list: one row for each pharmacy–prescription pair in
 * the given state, then one trailing drug-availability item.
 */
package ui.prescriptions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import core.PharmacyId
import core.Pharmacy
import core.Prescription
import shared.Base

fun LazyListScope.ActiveListBody(sortedPrescriptions: State<List<Pair<Pharmacy?, Prescription>>>, showDeleteAlert: MutableState<Prescription?>, goToMap: (PharmacyId) -> Unit, goToQr: (Prescription) -> Unit, base: Base) {
  // Read once, so the row count and every row's lookup use the same list.
  val items = sortedPrescriptions.value
  items(items.size) { index -> PrescriptionItemContent(items, index, showDeleteAlert, goToMap, goToQr) }
  item { DrugAvailabilityItem(base)(this) }
}
