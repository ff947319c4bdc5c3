package ui.product

import core.AdvantagePack
import core.AppState
import core.CartItem
import core.CartItemId
import shared.contentOrNull

// Finds the first cart entry of this product and the total quantity across its entries.
class AdvantagePackCartSelector(
    private val product: AdvantagePack,
) : (AppState) -> Pair<CartItemId?, Int?> {

    override fun invoke(
        select: AppState
    ): Pair<CartItemId?, Int?> {
        val cartProductId: List<CartItem>? = select.cart.contentOrNull
            ?.items
            ?.filter { it.base.id == product.base.id }

        // Both values are null when the cart has no content; with no matching entry the id is null
        // and the quantity is 0.
        return cartProductId?.firstOrNull()?.cartId to cartProductId?.sumOf { it.quantity }
    }
}
