/*
 * Fills a lazy search grid from one SearchResult: a Brands section, a Categories section, a filter
 * header, the product cards, then a closing item. The shared flags fullResults, showAllBrands and
 * showAllCategories decide how much of each list is shown. Navigation callbacks are handed down to
 * each item so taps leave the grid. Call invoke inside a lazy grid content block, since the item
 * lambdas use remember.
 */
package ui.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import core.CategoryKey
import core.FacetId
import core.MultiAction
import core.ProductId
import core.SearchResult

import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged
import shared.span2
import shared.pagingItem

import ui.product.ProductItem

private class CategoriesGridContent(
    private val thisRun: SearchResult,
    private val fullResults: MutableState<Boolean>,
    private val showAllBrands: MutableState<Boolean>,
    private val showAllCategories: MutableState<Boolean>,
    private val results: GrState<ErrorWithMsg, Paged<SearchResult>>,
    private val goToSubcategory: (CategoryKey, String) -> Unit,
    private val filter: MutableState<List<FacetId>>,
    private val goToFilter: (String) -> Unit,
    private val query: MutableState<String>,
    private val goToCart: () -> Unit,
    private val goToMultiAction: (MultiAction) -> Unit,
    private val goToProduct: (ProductId) -> Unit,
    private val queryDebounced: State<String>,
    private val keyboard: SoftwareKeyboardController?
) : (LazyGridScope) -> Unit {
    /**
     * Each section is skipped entirely when its list is empty, while the filter header and
     * products are always added, even with zero products.
     */
    override fun invoke(grid: LazyGridScope) {
        if (thisRun.brands.isNotEmpty()) {
            grid.item(span = span2) { Text("Brands") }
            // Collapsed full results show only the first four entries until expanded
            val brands = if (fullResults.value && !showAllBrands.value) {
                thisRun.brands.take(4)
            } else thisRun.brands
            grid.items(
                count = brands.size
            ) {
                brands[it].let { item ->
                    val onClick = remember(goToSubcategory) { SubcategoryClick(goToSubcategory) }
                    CategoryItem(category = item, isLoading = false, onClick = onClick)
                }
            }
            // The expand item appears only when brands were actually cut: with 6 brands, 4 cards
            // show plus this item, and with exactly 4 none is added.
            if (fullResults.value && !showAllBrands.value && thisRun.brands.size > 4) {
                grid.item (span = span2) { with(ShowAllBrandsItem(thisRun, showAllBrands)) { Item() } }
            }
        }
        if (thisRun.categories.isNotEmpty()) {
            grid.item(span = span2) { Text("Categories") }

            // Same four-entry collapse as brands, driven by showAllCategories.
            val cats = if (fullResults.value && !showAllCategories.value) {
                thisRun.categories.take(4)
            } else thisRun.categories
            grid.items(count = cats.size) { with(CategoriesItemContent(cats, goToSubcategory)) { Item(it) } }
            if (fullResults.value && !showAllCategories.value && thisRun.categories.size > 4) {
                grid.item(span = span2) { with(CategoriesShowAllItem(thisRun, showAllCategories)) { Item() } }
            }
        }
        // The header gets the filter and query state plus goToFilter, and sits between the
        // category sections and the products.
        grid.item(span = span2) { with(CategoriesFilterHeaderItem(thisRun, fullResults, filter, goToFilter, query)) { Item() } }
        val products = thisRun.products
        grid.items(
            count = products.size
        ) {
            ProductItem(
                product = products[it],
                modifier = Modifier.padding(bottom = 8.dp),
                goToCart = goToCart,
                goToMultiAction = goToMultiAction,
                goToLogin = { },
                goToProduct = goToProduct
            )
        }
        // Full mode appends paging for the next page, while quick mode ends with a button that
        // receives fullResults.
        if (fullResults.value) {
            // Assumes results is Content whenever fullResults is true; any other state makes this
            // cast throw ClassCastException.
            grid.pagingItem((results as Content).value.next)
        } else {
            grid.item(span = span2) { with(CategoriesShowAllButtonItem(queryDebounced, keyboard, fullResults)) { Item() } }
        }
    }
}
