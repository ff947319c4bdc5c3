/*
 * Pairs each prescription with the first pharmacy whose id matches on the IO dispatcher, then
 * publishes the list in the prescriptions' original order.
 */
package ui.prescriptions

import androidx.compose.runtime.ProduceStateScope
import core.Pharmacy
import core.Prescription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.Content
import shared.ErrorWithMsg
import shared.GrState

suspend fun ProduceStateScope<List<Pair<Pharmacy?, Prescription>>>.sortPrescriptions(it: GrState<ErrorWithMsg, List<Prescription>>, pharmacies: List<Pharmacy>) {
  // Throws a cast error unless the state is Content, and unmatched prescriptions are paired with
  // null.
  value = withContext(Dispatchers.IO) { (it as Content).value.map { prescription -> pharmacies.find { pharmacy -> pharmacy.id == prescription.pharmacyId } to prescription } }
}
