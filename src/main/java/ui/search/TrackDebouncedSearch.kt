/*
 * Records the debounced analytics term, but only when isNotBlank accepts it.
 */
package ui.search

import androidx.compose.runtime.State
import core.trackSearchTerm
import shared.isNotBlank

suspend fun trackDebouncedSearch(
    analyticsDebounced : State<String>
) {
    if (analyticsDebounced.value.isNotBlank()) {
        trackSearchTerm(analyticsDebounced.value)
    }
}
