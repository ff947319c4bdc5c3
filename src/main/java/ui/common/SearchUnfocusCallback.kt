/*
 * Clears the search query to an empty string, then removes focus through the FocusManager.
 */
package ui.common

import androidx.compose.ui.focus.FocusManager

internal class SearchUnfocusCallback(
    private val setQuery: (String) -> Unit,
    private val focusManager: FocusManager,
) : () -> Unit {

    override fun invoke() {
        setQuery("")
        focusManager.clearFocus()
    }
}
