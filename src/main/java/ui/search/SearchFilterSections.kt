/*
 * Fills a lazy list with the search filter, one section at a time. Each section gets a header and,
 * when expanded, check rows up to a remote-config limit. A load-more row follows when there are
 * more options, and a divider separates it from the next section. orderedFacets and facets are
 * read by the same index, so both must list sections in the same order.
 */
package ui.search

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.remoteConfig
import core.Facet
import core.FacetId
import core.FacetName
import shared.Base

class SearchFilterSections(private val orderedFacets: List<MutableList<Facet>>, private val facets: List<Pair<FacetName, List<Facet>>>, private val expanded: MutableState<List<FacetName>>, private val base: Base, private val selected: MutableState<List<FacetId>>, private val goToCategory: (FacetName, List<FacetId>, List<Facet>) -> Unit) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
        for ((i, sectionFacets) in orderedFacets.withIndex()) {
            val pair = facets[i]
            val key: FacetName = pair.first
            val isCollapsed = key !in expanded.value
            lazyColumn.item(key = key, content = { with(SectionHeader(expanded, key, base, selected, isCollapsed, orderedFacets, i)) { invoke() } })
            if (key in expanded.value) {
                // Only a limited number of options is listed inline; the rest opens via "load more"
                for ((itemIndex, facet) in sectionFacets.take(remoteConfig("filter_parameter_visible_options").toInt()).withIndex()) {
                    // Lazy list keys must be unique, so within a section each name and alias pair
                    // must differ.
                    val facetId = FacetId(key, facet.name, facet.alias)
                    lazyColumn.item(key = facetId, content = { SearchFilterCheckItem(selected, facetId, orderedFacets, i, facets, itemIndex, facet)(this) })
                }
                // With a limit of 5, five options show in full with no load-more row, and a sixth
                // option adds it.
                if (sectionFacets.size > remoteConfig("filter_parameter_visible_options").toInt()) {
                    lazyColumn.item(content = { LoadMoreItem(sectionFacets, goToCategory, key, selected, facets, i)(this) })
                }
            }
            // No divider follows the last section; with 3 sections, dividers come after indices 0
            // and 1.
            if (i < orderedFacets.indices.last) {
                lazyColumn.item(content = { SearchFilterDividerItem(isCollapsed)(this) })
            }
        }
    }
}
