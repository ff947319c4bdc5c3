/*
 * Moves the shared unit index back by one, wrapping from 0 to the last unit; with 3 units, 0
 * becomes 2.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.DosageUnit

class PreviousDosageUnit(private val selectedIndex: MutableState<Int>, private val dosageUnits: List<DosageUnit>) : () -> Unit {
	override fun invoke() {
		selectedIndex.value = if (selectedIndex.value == 0) dosageUnits.lastIndex else selectedIndex.value - 1
	}
}
