/*
 * Renders the full-width, centered "load more" row under an expanded filter section. Its button
 * label states how many options are hidden, and clicking it hands navigation to LoadMoreAction
 * with the section's facet list.
 */
package ui.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.remoteConfig
import core.Facet
import core.FacetId
import core.FacetName
import cz.belrorex.lekarna.R
import ui.common.BenuTextButton
import ui.theme.calloutGreen

class LoadMoreItem(private val items: List<Facet>, private val goToCategory: (FacetName, List<FacetId>, List<Facet>) -> Unit, private val sectionName: FacetName, private val selected: MutableState<List<FacetId>>, private val facets: List<Pair<FacetName, List<Facet>>>, private val sectionIndex: Int) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // animateItemPlacement is only reachable inside LazyItemScope, so the scope is entered to
        // build the modifier that animates the row when the list shifts.
        val modifier = with(scope) { Modifier.fillMaxWidth().animateItemPlacement() }
        // The hidden count is items.size minus the remote-config limit; 12 options with a limit of
        // 5 shows 7. SearchFilterSections adds this row only when the size exceeds the limit.
        Box(modifier, contentAlignment = Alignment.Center) {
            // Label shows how many options are hidden beyond the visible ones
            BenuTextButton(stringResource(R.string.product_filter_load_more, items.size - remoteConfig("filter_parameter_visible_options").toInt()), style = calloutGreen, onClick = LoadMoreAction(goToCategory, sectionName, selected, facets, sectionIndex))
        }
    }
}
