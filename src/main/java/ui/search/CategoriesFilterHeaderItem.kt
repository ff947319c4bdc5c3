/*
 * Header row for the product section of search results, shown only when the result holds products.
 * It shows a title on the left. Once full results are on, it also shows a filter button on the
 * right. The button's icon shows whether any facet is selected. Tapping it passes the current
 * query to goToFilter through CategoriesFilterClick.
 */
package ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.FacetId
import core.SearchResult
import cz.belrorex.lekarna.R
import ui.common.BenuIconButton
import ui.theme.title2Blue

class CategoriesFilterHeaderItem(
    private val result: SearchResult,
    private val fullResults: MutableState<Boolean>,
    private val filter: MutableState<List<FacetId>>,
    private val goToFilter: (String) -> Unit,
    private val query: MutableState<String>
) : LazyGridItemContent {
    @Composable
    override fun LazyGridItemScope.Item() {
        // An empty product list draws nothing at all, so the header and button vanish together.
        if (result.products.isNotEmpty()) {
            Row(modifier = Modifier.padding(top = 24.dp), horizontalArrangement = Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text(text = stringResource(R.string.home_autocomplete_products), style = title2Blue)
                if (fullResults.value) {
                    // An empty filter list picks the empty-filter icon; one or more selected
                    // facets pick the filled one.
                    val icon = if (filter.value.isEmpty()) R.drawable.ic_product_filter_empty else R.drawable.ic_product_filter
                    // The click object is remembered on goToFilter and query and reads query.value
                    // only when clicked, so it sends the latest text.
                    BenuIconButton(icon, remember(goToFilter, query) { CategoriesFilterClick(goToFilter, query) }, Modifier.offset(12.dp))
                }
            }
        }
    }
}
