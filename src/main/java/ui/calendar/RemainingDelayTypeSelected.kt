/*
 * Picker callback that stores the RemainingDelayType entry at the given index, in declaration
 * order; an index outside the entries throws.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.RemainingDelayType

internal class RemainingDelayTypeSelected(
    private val selectedType: MutableState<RemainingDelayType>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedType.value = RemainingDelayType.entries[index]
    }
}
