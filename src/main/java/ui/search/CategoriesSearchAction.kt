/*
 * Callback that calls onSearch on each invoke with its stored debounced query, keyboard controller
 * (possibly null) and fullResults state.
 */
package ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class CategoriesSearchAction(
    private val queryDebounced: State<String>,
    private val keyboard: SoftwareKeyboardController?,
    private val fullResults: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onSearch(queryDebounced, keyboard, fullResults)
    }
}
