/*
 * A callback that opens a product through the given navigation function, but does nothing when the
 * order product has no id.
 */
package ui.profile

import core.OrderProduct
import core.ProductId

internal class GoToProductAction(private val product: OrderProduct, private val goToProduct: (ProductId) -> Unit) : () -> Unit {
    override fun invoke() {
        val id = product.id ?: return
        goToProduct(id)
    }
}
