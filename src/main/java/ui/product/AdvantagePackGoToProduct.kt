/*
 * Turns navigation into a no-argument callback that opens this pack's product by base id.
 */
package ui.product

import core.AdvantagePack
import core.ProductId

class AdvantagePackGoToProduct(
    private val goToProduct: (ProductId) -> Unit,
    private val product: AdvantagePack,
) : () -> Unit {

    override fun invoke() {
        goToProduct(product.base.id)
    }
}
