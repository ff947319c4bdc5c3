/*
 * Draws one checkbox row for a facet option. The box is checked when its FacetId is in the shared
 * selection, toggling goes to ItemToggle with the section and item indices, and FacetLabel
 * supplies the label.
 */
package ui.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import core.Facet
import core.FacetId
import core.FacetName
import ui.common.BenuCheck

class SearchFilterCheckItem(private val selected: MutableState<List<FacetId>>, private val key: FacetId, private val orderedFacets: List<MutableList<Facet>>, private val sectionIndex: Int, private val facets: List<Pair<FacetName, List<Facet>>>, private val itemIndex: Int, private val facet: Facet) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = with(scope) { Modifier.animateItemPlacement() }
        // Checked state is recomputed from selected.value on every recomposition, so selection
        // changes made elsewhere show up here.
        BenuCheck(checked = selected.value.contains(key), onCheckedChange = ItemToggle(selected, key, orderedFacets, sectionIndex, facets, itemIndex), modifier = modifier, content = { with(FacetLabel(facet)) { invoke() } })
    }
}
