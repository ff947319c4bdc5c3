/*
 * Click handler that reloads products for the key with saveFacets true and, when there is a
 * categoryId, its subcategories.
 */
package ui.product

import app.send
import core.CategoryKey
import core.SearchMsg

class ProductListProductsClick(
    private val categoryKey: CategoryKey
) : () -> Unit {
    override operator fun invoke() {
        send(SearchMsg.GetProducts(categoryKey, true))
        if (categoryKey.categoryId != null) {
            send(SearchMsg.SubCategoryList(categoryKey.categoryId))
        }
    }
}
