/*
 * Adapts the category-navigation callback into a no-argument click handler that opens one filter
 * section.
 */
package ui.search

import androidx.compose.runtime.MutableState
import core.Facet
import core.FacetId
import core.FacetName

class LoadMoreAction(private val goToCategory: (FacetName, List<FacetId>, List<Facet>) -> Unit, private val sectionName: FacetName, private val selected: MutableState<List<FacetId>>, private val facets: List<Pair<FacetName, List<Facet>>>, private val sectionIndex: Int) : () -> Unit {
    override fun invoke() {
        // Reads the selection when clicked, not when the action was built, so later toggles are
        // included.
        goToCategory(sectionName, selected.value, facets[sectionIndex].second)
    }
}
