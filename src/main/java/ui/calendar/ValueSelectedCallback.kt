/*
 * A picker callback that stores the string at the chosen index into `selected`; the index must be
 * in range.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

class ValueSelectedCallback(private val selected:MutableState<String>,private val values: List<String>) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        selected.value = values.get(index)
    }
}
