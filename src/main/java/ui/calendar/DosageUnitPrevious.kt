/*
 * Moves a shared selected index back through the dosage unit list, wrapping from 0 to the last
 * index.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.DosageUnit

internal class DosageUnitPrevious(
    private val selectedIndex: MutableState<Int>,
    private val dosageUnits: List<DosageUnit>,
) : Function0<Unit> {
    override fun invoke() {
        selectedIndex.value = if (selectedIndex.value == 0) {
            dosageUnits.lastIndex
        } else {
            selectedIndex.value - 1
        }
    }
}
