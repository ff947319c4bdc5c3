/*
 * Suspending entry point that fills the given state holder by delegating to selectedAllMedicines.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.MedicineItem
import core.selectedAllMedicines
import shared.ErrorWithMsg
import shared.GrState

suspend fun loadAllMedicines(medicineItems: MutableState<GrState<ErrorWithMsg, List<MedicineItem>>>) {
    selectedAllMedicines(medicineItems)
}
