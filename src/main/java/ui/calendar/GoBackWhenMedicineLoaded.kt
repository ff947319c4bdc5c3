/*
 * Navigates to the medicine list only when the medicine query's contentOrNull is non-null, and
 * otherwise does nothing.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.MedicineItem
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

suspend fun goBackWhenMedicineLoaded(dbMedicineQuery: MutableState<GrState<ErrorWithMsg, MedicineItem>?>, goToMedicineList: () -> Unit) {
    dbMedicineQuery.value.contentOrNull?.let {
        goToMedicineList()
    }
}
