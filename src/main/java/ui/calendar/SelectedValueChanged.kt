package ui.calendar

import androidx.compose.runtime.MutableState

/**
 * Action to change the selected value to the entry of [values] at the given index.
 */
class SelectedValueChanged(
    private val selectedValue: MutableState<Int>,
    private val values: List<String>,
) : (Int) -> Unit {

    /**
     * Index picks a numeric string: with values ["1","7"], index 1 stores 7.
     */
    override fun invoke(value: Int) {
        this.selectedValue.value = values[value].toInt()
    }
}
