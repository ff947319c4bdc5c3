package ui.calendar

import androidx.compose.runtime.MutableState
import core.RemainingDelayType

/**
 * Action to change the selected delay type to the entry at the given index.
 */
class SelectedTypeChanged(
    private val selectedType: MutableState<RemainingDelayType>,
) : (Int) -> Unit {

    /**
     * Index follows RemainingDelayType declaration order; an out-of-range index throws.
     */
    override fun invoke(value: Int) {
        this.selectedType.value = RemainingDelayType.entries[value]
    }
}
