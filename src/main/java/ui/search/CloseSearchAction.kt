/*
 * Closes search as a no-argument callback: it resets the query state through onQueryChange with
 * empty text, then leaves search and records the close.
 */
package ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import core.FacetId
import core.trackSearchClose

class CloseSearchAction(
    private val fromHome : Boolean,
    private val goHome : () -> Unit,
    private val focusManager : FocusManager,
    private val query : MutableState<String>,
    private val filter : MutableState<List<FacetId>>,
    private val fullResults : MutableState<Boolean>,
    private val showAllBrands : MutableState<Boolean>,
    private val showAllCategories : MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Clear the query on close.
        onQueryChange(query, filter, fullResults, showAllBrands, showAllCategories, "")
        // When search was opened from home, goHome is called instead of clearing focus; otherwise
        // only focus is cleared.
        if (fromHome) goHome() else focusManager.clearFocus()
        trackSearchClose()
    }
}
