/*
 * Click handler that flips one facet's selection: if its id is already in the shared selected list
 * it calls unselect, otherwise select, on that section's ordered facet list.
 */
package ui.search

import androidx.compose.runtime.MutableState

import core.Facet
import core.FacetId
import core.FacetName

class ItemToggle(
    private val selected: MutableState<List<FacetId>>,
    private val key: FacetId,
    private val orderedFacets: List<MutableList<Facet>>,
    private val sectionIndex: Int,
    private val facets: List<Pair<FacetName, List<Facet>>>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        if (selected.value.contains(key)) {
            selected.unselect(
                orderedFacets[sectionIndex], facets[sectionIndex].first,
                index, key
            )
        } else {
            selected.select(orderedFacets[sectionIndex], index, key)
        }
    }
}
