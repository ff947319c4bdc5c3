/*
 * Opens the product list for the parameter's page, passing the parameter's value as the second
 * argument.
 */
package ui.product

import core.CategoryKey
import core.ProductParameters

class OpenProductList(
    private val goToProductList: (CategoryKey, String) -> Unit,
    private val item: ProductParameters,
) : () -> Unit {
    override fun invoke()=
        goToProductList(CategoryKey(item.pageId), item.value)
}
