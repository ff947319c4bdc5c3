/*
 * Picks the filter facet groups for the given search type.
 */
package ui.search

import core.AppState
import core.CategoryKey
import core.Facet
import core.FacetName
import core.SearchType

fun selectAvailableFacets(
    state: AppState,
    type: SearchType,
    catKey: CategoryKey?
): List<Pair<FacetName, List<Facet>>> = if (type == SearchType.Luigy) {
    state.availableFacets
} else {
    // Pecka facets are kept per category, and a missing entry gives none.
    state.availableFacetsPecka[catKey?.idOrTag()] ?: emptyList()
}
