/*
 * Opens the pill calendar, telling it whether any medicines are loaded.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import core.MedicineItem

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal class OpenPillCalendar(
    private val goToPillCalendar: (Boolean) -> Unit,
    private val medicineItems: MutableState<GrState<ErrorWithMsg, List<MedicineItem>>?>
) : () -> Unit {
    override fun invoke() {
        // If contentOrNull yields null or an empty list, false is passed; one or more items give
        // true.
        goToPillCalendar(medicineItems.value.contentOrNull.orEmpty().isNotEmpty())
    }
}
