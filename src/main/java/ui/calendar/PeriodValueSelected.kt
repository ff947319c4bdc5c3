/*
 * Picker callback that maps a selected index back to its string in values and stores it.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import kotlin.Unit

internal class PeriodValueSelected(private val period: MutableState<String>, private val values: List<String>) : Function1<Int, Unit> {
	override fun invoke(p1: Int) {
		period.value = values[p1]
	}
}
