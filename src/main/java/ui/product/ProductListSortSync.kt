/*
 * Applies a sort change when the sort sheet closes. If changingSorting is set, it clears the flag
 * and requests products with the current facets and the selected sort slug, plus subcategories
 * when those are not loaded and a category id exists. The sheet is hidden whether or not anything
 * was sent.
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

class ProductListSortSync(
    private val changingSorting: MutableState<Boolean>,
    private val selectedSort: MutableState<ProductsListSorting>,
    private val filter: MutableState<List<FacetId>>,
    private val categoryKey: CategoryKey,
    private val saveFacets: MutableState<Boolean>,
    private val onlyCategories: GrState<ErrorWithMsg, Subcategories>,
    private val sheet: ModalSheetState
) {

    suspend operator fun invoke() {
        if (changingSorting.value) {
            // Cleared before sending, so repeated calls send only one request per sort change.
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
            // saveFacets only applies to this request.
            saveFacets.value = false
            if (!onlyCategories.isContent && categoryKey.categoryId != null) {
                send(SearchMsg.SubCategoryList(categoryKey.categoryId))
            }
        }
        sheet.hide()
    }
}
