/*
 * Turns a category key, the goToFilter callback and the sort state into a no-argument click
 * handler.
 */
package ui.product

import androidx.compose.runtime.MutableState
import core.CategoryKey

class ProductListCategoryFilterClick(
    private val goToFilter: (CategoryKey, ProductsListSorting) -> Unit,
    private val categoryKey: CategoryKey,
    private val selectedSort: MutableState<ProductsListSorting>,
) : () -> Unit {

    override operator fun invoke() {
        // selectedSort is read when clicked, so a sort chosen after this object was built is still
        // passed on.
        goToFilter(categoryKey, selectedSort.value)
    }


}
