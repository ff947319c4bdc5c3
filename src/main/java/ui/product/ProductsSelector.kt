/*
 * Reads the product page state for one category under the current sort and facet filter, copying
 * the key with both on every call; null means no entry exists yet.
 */
package ui.product

import androidx.compose.runtime.MutableState
import core.AppState
import core.CategoryKey
import core.FacetId
import core.Products
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged

class ProductsSelector(
    private val selectedSort: MutableState<ProductsListSorting>,
    private val filter: MutableState<List<FacetId>>,
    private val key: CategoryKey
) :
    (AppState) -> GrState<ErrorWithMsg, Paged<Products>>? {
    override fun invoke(appState: AppState):
            GrState<ErrorWithMsg, Paged<Products>>? {
        return appState.productList[key.copy(sort = selectedSort.value.slug, facets = filter.value)]
    }
}
