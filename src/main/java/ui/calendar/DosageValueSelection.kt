/*
 * Copies the picked entry of values into amount, turning a picker index into text state.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

class DosageValueSelection(
	private val amount: MutableState<String>,
	private val values: List<String>,
) : (Int) -> Unit {
	override fun invoke(selectedIndex: Int) {
		amount.value = values[selectedIndex]
	}
}
