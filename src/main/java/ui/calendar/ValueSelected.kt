/*
 * Callback that stores the value at the given list index.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class ValueSelected(
    private val selected: MutableState<String>,
    private val values: List<String>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // An index outside values throws IndexOutOfBoundsException, leaving selected unchanged.
        selected.value = values[index]
    }
}
