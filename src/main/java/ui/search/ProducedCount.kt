/*
 * Copies the total count of a loaded result page into a produced Compose state.
 */
package ui.search

import androidx.compose.runtime.ProduceStateScope
import core.Products
import core.SearchResult
import core.SearchType
import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged

suspend fun ProduceStateScope<Int>.producedCount(
    count: GrState<ErrorWithMsg, Paged<*>>?,
    type: SearchType
) {
    // Any other state leaves the previously shown count in place.
    if (count is Content) {
        val totalCount = when (type) {
            // The casts assume the paged data matches the search type.
            SearchType.Luigy -> (count.value.data as SearchResult).totalCount
            SearchType.Pecka -> (count.value.data as Products).totalCount
        }
        value = totalCount
    }
}
