/*
 * Moves the shared unit index forward by one, wrapping from the last unit to 0; with 3 units, 2
 * becomes 0.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.DosageUnit

class NextDosageUnit(private val selectedIndex: MutableState<Int>, private val dosageUnits: List<DosageUnit>) : () -> Unit {
	override fun invoke() {
		selectedIndex.value = if (selectedIndex.value == dosageUnits.lastIndex) 0 else selectedIndex.value+1
	}
}
