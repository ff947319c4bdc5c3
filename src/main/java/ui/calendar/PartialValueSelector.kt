/*
 * Picker callback that stores the fraction string at the chosen index in the shared partial-value
 * state.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class PartialValueSelector(
    private val partialValue: MutableState<String>,
    private val partials: List<String>,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        partialValue.value = partials.get(index)
    }
}
