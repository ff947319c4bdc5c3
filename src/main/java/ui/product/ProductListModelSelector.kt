/*
 * Merges the product page and the subcategory list for one category into a single load state for
 * the product list. Products are looked up under a key rewritten with the current sort slug and
 * facet filter, so changing either reads a different entry. A missing entry on either side reads
 * as Loading, and Loading or Failure passes through. When both hold content, it also sets
 * dontUpdateCategories to true.
 */
package ui.product

import androidx.compose.runtime.MutableState
import core.AppState
import core.CategoryKey
import core.FacetId
import core.Products
import core.Subcategories
import kotlin.collections.emptyList
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.Paged

class ProductListModelSelector(
    private val key: CategoryKey,
    private val selectedSort: MutableState<ProductsListSorting>,
    private val filter: MutableState<List<FacetId>>,
    private val dontUpdateCategories: MutableState<Boolean>
) :
    (AppState) -> GrState<ErrorWithMsg, Pair<Paged<Products>, Subcategories>> {
    override fun invoke(appState: AppState):
            GrState<ErrorWithMsg, Pair<Paged<Products>, Subcategories>> {
        val state = appState.productList[key.copy(sort = selectedSort.value.slug, facets = filter.value)]
        // With no category id there are no subcategories to wait for, so the product state alone
        // decides the result and an empty Subcategories fills the pair.
        if (key.categoryId == null) {
            return when (state) {
                null -> Loading
                is Content -> Content(Pair(state.value, Subcategories("", emptyList())), state.update)
                is Loading -> state
                is Failure -> state
            }
        }
        if (state == null)
            return Loading
        when (state) {
            is Content -> {
                val subState = appState.subcategoryList[key.categoryId]
                if (subState == null)
                    return Loading
                when (subState) {
                    is Content -> {
                        dontUpdateCategories.value = true
                        // The merged Content carries the subcategory state's update, not the
                        // product state's.
                        return Content(Pair(state.value, subState.value), subState.update)
                    }
                    is Loading -> return subState
                    is Failure -> return subState
                }
            }
            is Loading -> return state
            is Failure -> return state
        }
    }
}
