/*
 * Selects the paged result for the current filter from app state. Luigy searches look up
 * searchResult by query and selection with full results. Other types look up productList by the
 * category key, copied with the chosen sort slug and the selected facets.
 */
package ui.search

import androidx.compose.runtime.MutableState
import core.AppState
import core.CategoryKey
import core.FacetId
import core.SearchKey
import core.SearchType
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged
import ui.product.ProductsListSorting

class SelectCategoryState(private val type: SearchType, private val query: String, private val selected: MutableState<List<FacetId>>, private val catKey: CategoryKey?, private val sorting: ProductsListSorting?) : (AppState) -> GrState<ErrorWithMsg, Paged<*>>? {
    override fun invoke(ss: AppState): GrState<ErrorWithMsg, Paged<*>>? {
        return if (type == SearchType.Luigy) {
            ss.searchResult[SearchKey(query, facets = selected.value, fullResults = true)]
        } else {
            ss.productList[catKey?.copy(sort = sorting?.slug, facets = selected.value)]
        }
    }
}
