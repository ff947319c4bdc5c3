/*
 * Toolbar actions for the product list, shown only when products have content. The sort button
 * opens the sheet and sets changingSorting, which ProductListSortSync later reads and clears. The
 * filter button's icon shows whether any facets are applied, and it navigates to the filter screen
 * with the current key and sort.
 */
package ui.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import core.CategoryKey
import core.FacetId
import core.Products
import cz.belrorex.lekarna.R
import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged
import shared.isContent
import ui.common.BenuIconButton
import ui.common.ModalSheetState

class ProductListToolbar(
    private val onlyProducts: GrState<ErrorWithMsg, Paged<Products>>,
    private val base: Base,
    private val sheet: ModalSheetState,
    private val changingSorting: MutableState<Boolean>,
    private val filter: MutableState<List<FacetId>>,
    private val goToFilter: (CategoryKey, ProductsListSorting) -> Unit,
    private val categoryKey: CategoryKey,
    private val selectedSort: MutableState<ProductsListSorting>,
) {
    @Composable
    operator fun RowScope.invoke() {
        if (onlyProducts.isContent) {
            // Opens the sorting sheet
            BenuIconButton(
                icon = R.drawable.ic_sort,
                onClick = {
                    base.launch {
                        // show runs inside base.launch, while the flag below is set at once
                        // without waiting for the sheet to open.
                        sheet.show()
                    }
                    changingSorting.value = true
                }
            )

            // An empty facet list picks the empty-filter icon; one or more facets picks the normal
            // one.
            BenuIconButton(
                icon = if (filter.value.isEmpty()) R.drawable.ic_product_filter_empty
                else R.drawable.ic_product_filter,
                onClick = ProductListCategoryFilterClick(goToFilter, categoryKey, selectedSort)
            )
        }
    }
}
