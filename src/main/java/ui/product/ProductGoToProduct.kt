/*
 * Callback that opens this product's page by passing its base id to navigation.
 */
package ui.product

import core.Product
import core.ProductId

class ProductGoToProduct(
    private val goToProduct: (ProductId) -> Unit,
    private val product: Product,
) : () -> Unit {

    override fun invoke() {
        goToProduct(product.base.id)
    }
}
