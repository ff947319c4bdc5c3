/*
 * Looks up the cached search state for the current query, filter and fullResults, returning null
 * when the query fails isNotBlank.
 */
package ui.search

import androidx.compose.runtime.MutableState

import core.AppState
import core.FacetId
import core.SearchKey
import core.SearchResult

import shared.ErrorWithMsg
import shared.GrState
import shared.Paged
import shared.isNotBlank

private class SearchResultSelector(
    private val query: MutableState<String>,
    private val filter: MutableState<List<FacetId>>,
    private val fullResults: MutableState<Boolean>
) : (AppState) -> GrState<ErrorWithMsg, Paged<SearchResult>>? {
    override fun invoke(appState: AppState): GrState<ErrorWithMsg, Paged<SearchResult>>? {
        return if (query.value.isNotBlank()) {
            // All three values form the key, so toggling fullResults for the same query reads a
            // separate entry.
            appState.searchResult[SearchKey(query.value, filter.value, fullResults.value)]
        } else null
    }
}
