/*
 * Shows the filter sections in a scrolling list, with a submit button laid over its bottom edge.
 * The current selection drives a count query. Its total result count labels the button and decides
 * whether it is enabled. Pressing the button runs SearchFilterGoBackAction with the shared
 * selection and the go-back callback.
 */
package ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.CategoryKey
import core.Facet
import core.FacetId
import core.FacetName
import core.Products
import core.SearchResult
import core.SearchType
import cz.belrorex.lekarna.R
import shared.Base
import shared.contentOrNull
import shared.mutable
import shared.select
import ui.common.SubmitButton
import ui.product.ProductsListSorting

@Composable
fun ColumnScope.SearchFilterColumnContent(
    type: SearchType,
    goBack: (List<FacetId>) -> Unit,
    selected: MutableState<List<FacetId>>,
    orderedFacets: List<MutableList<Facet>>,
    facets: List<Pair<FacetName, List<Facet>>>,
    expanded: MutableState<List<FacetName>>,
    base: Base,
    goToCategory: (
        parent: FacetName,
        recursiveSelected: List<FacetId>,
        cats: List<Facet>
    ) -> Unit,
    query: String,
    catKey: CategoryKey?,
    sorting: ProductsListSorting
) {
    Box(contentAlignment = Alignment.TopStart) {
        // The bottom padding keeps the last sections from being hidden under the overlaid button.
        LazyColumn(contentPadding = PaddingValues(bottom = 80.dp)) {
            // SearchFilterSections returns a builder, which is applied to this list scope.
            SearchFilterSections(
                orderedFacets,
                facets,
                expanded,
                base,
                selected,
                goToCategory
            )(this)
        }
        // The count is selected from the query, the current selection, the category and the
        // sorting.
        val count = select { SelectCategoryState(type, query, selected, catKey, sorting)(this) }
        val state = mutable(false)
        // Seeds the label before the producer runs; with no loaded content it is 0, so the button
        // starts disabled.
        val initial = when (type) {
            SearchType.Luigy -> ((count.contentOrNull?.data as SearchResult?)?.totalCount
                ?: 0)
            SearchType.Pecka -> ((count.contentOrNull?.data as Products?)?.totalCount
                ?: 0)
        }
        // Keyed on count, so each new count restarts producedCount while the last shown value is
        // kept.
        val countState = produceState(initial, count) { producedCount(count, type) }
        val displayedText = stringResource(R.string.product_filter_submit_count, countState.value)
        // A zero count disables the button, and so does a set flag.
        val enabled = countState.value > 0 && !state.value
        // Rebuilt only when the flag, the callback or the selection object changes.
        val action = remember(state, goBack, selected) { SearchFilterGoBackAction(state, goBack, selected) }
        SubmitButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp),
            text = displayedText,
            enabled = enabled,
            onClick = action
        )
    }
}
