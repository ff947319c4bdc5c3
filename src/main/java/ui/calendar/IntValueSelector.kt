/*
 * Picker callback that stores the string at the chosen index in the shared whole-number state.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class IntValueSelector(
    private val intValue: MutableState<String>,
    private val values: List<String>,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        intValue.value = values.get(index)
    }
}
