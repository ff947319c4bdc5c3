/*
 * Binds the debounced query, keyboard controller and full-results flag into a no-argument callback
 * that calls onSearch with them.
 */
package ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController

class SearchHandler(
    private val queryDebounced : State<String>,
    private val keyboard : SoftwareKeyboardController,
    private val fullResults : MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onSearch(queryDebounced, keyboard, fullResults)
    }
}
