/*
 * Advances a shared selected index through the dosage unit list, wrapping from the last index back
 * to 0.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.DosageUnit

internal class DosageUnitNext(private val selectedIndex: MutableState<Int>, private val dosageUnits: List<DosageUnit>) :
    Function0<Unit> {
    override fun invoke() {
        selectedIndex.value = if (selectedIndex.value == dosageUnits.lastIndex) {
            0
        } else {
            selectedIndex.value + 1
        }
    }
}
