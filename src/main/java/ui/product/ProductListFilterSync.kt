/*
 * Applies a filter when the sheet closes. If the applied facets differ from the last ones sent, it
 * records them, requests products with the current facets and sort slug, and also requests
 * subcategories if they are not loaded. The sheet is hidden either way.
 */
package ui.product

import androidx.compose.runtime.MutableState
import app.send
import core.CategoryKey
import core.FacetId
import core.SearchMsg
import core.Subcategories
import shared.ErrorWithMsg
import shared.GrState
import shared.isContent
import ui.common.ModalSheetState

class ProductListFilterSync(
    private val filter: MutableState<List<FacetId>>,
    private val localFilter: MutableState<List<FacetId>?>,
    private val changingSorting: MutableState<Boolean>,
    private val selectedSort: MutableState<ProductsListSorting>,
    private val categoryKey: CategoryKey,
    private val saveFacets: MutableState<Boolean>,
    private val onlyCategories: GrState<ErrorWithMsg, Subcategories>,
    private val sheet: ModalSheetState
) {
    suspend operator fun invoke() {
        // Reload products only when the applied filter differs from the last one used
        if (filter.value != localFilter.value) {
            // Storing the filter first means a later call with the same facets skips the reload.
            localFilter.value = filter.value
            // The request below already uses the current sort, so clearing this flag stops
            // ProductListSortSync from sending the same request again.
            changingSorting.value = false
            send(
                SearchMsg.GetProducts(
                    key = categoryKey.copy(
                        facets = filter.value,
                        sort = selectedSort.value.slug
                    ),
                    saveFacets = saveFacets.value
                )
            )
            // saveFacets only applies to this one request.
            saveFacets.value = false
            if (!onlyCategories.isContent && categoryKey.categoryId != null) {
                send(SearchMsg.SubCategoryList(categoryKey.categoryId))
            }
        }
        sheet.hide()
    }
}
