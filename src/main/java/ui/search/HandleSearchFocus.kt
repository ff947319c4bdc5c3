/*
 * Acts on a one-shot focus request flag: when it is set, this resets the query state, focuses the
 * search field, records the open, and then lowers the flag.
 */
package ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import core.FacetId
import core.trackSearchOpen

suspend fun handleSearchFocus(
    focus : MutableState<Boolean>,
    searchFocus : FocusRequester,
    query : MutableState<String>,
    filter : MutableState<List<FacetId>>,
    fullResults : MutableState<Boolean>,
    showAllBrands : MutableState<Boolean>,
    showAllCategories : MutableState<Boolean>,
) {
    if (focus.value) {
        // Clear the query before focusing the search field.
        onQueryChange(query, filter, fullResults, showAllBrands, showAllCategories, "")
        searchFocus.requestFocus()
        trackSearchOpen()
        // Lowering the flag last makes each request act once; if it stayed true, the next run
        // would clear the query again.
        focus.value = false
    }
}
