/*
 * Callback that turns a list index into the matching partial value.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class PartialValueSelected(
    private val selected: MutableState<String>,
    private val partials: List<String>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Index must lie within partials; e.g. index 1 of ["1/4","1/2"] stores "1/2".
        selected.value = partials[index]
    }
}
