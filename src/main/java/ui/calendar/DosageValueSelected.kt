/*
 * Stores the picked dosage as an integer by parsing the picker's string at the chosen index.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class DosageValueSelected(
    private val selectedValue: MutableState<Int>,
    private val values: List<String>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedValue.value = values[index].toInt()
    }
}
