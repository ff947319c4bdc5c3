/*
 * Holds the shared query, filter and visibility states so a text field can report edits through a
 * one-argument callback without knowing about those states.
 */
package ui.search

import androidx.compose.runtime.MutableState
import core.FacetId

// Forwards edits of the query text to onQueryChange.
class QueryChangeHandler(
    private val query : MutableState<String>,
    private val filter : MutableState<List<FacetId>>,
    private val fullResults : MutableState<Boolean>,
    private val showAllBrands : MutableState<Boolean>,
    private val showAllCategories : MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        onQueryChange(query, filter, fullResults, showAllBrands, showAllCategories, text)
    }
}
