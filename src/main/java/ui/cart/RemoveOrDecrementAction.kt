/*
 * Sends either a quantity update or a removal for a cart item to the given inbox, depending on how
 * much quantity shares its cart id.
 */
package ui.cart

import app.send
import core.Cart
import core.CartItem
import core.CartItemType
import core.CartMsg
import java.util.UUID

class RemoveOrDecrementAction(
    private val cart: Cart,
    private val item: CartItem,
    private val inbox: UUID,
) : () -> Unit {
    override fun invoke() {
        // Several entries share this cart id: keep the product line and only drop this item's part
        if (cart.items.contains(item) &&
            cart.items.items.filter { it.cartId == item.cartId }.sumOf { it.quantity } > 1
        ) {
            // Uses the quantity of the Product-typed entry with this cart id, and first throws if
            // there is no such entry.
            val quantity = cart.items.items.first {
                it.cartId == item.cartId && it.type == CartItemType.Product
            }.quantity
            send(CartMsg.UpdateQuantity(item.cartId, quantity, item.base, item.quantity, inbox))
        } else {
            // Reached when the item is not in the cart or its cart id totals only 1, for example a
            // single entry with quantity 1.
            send(CartMsg.RemoveProduct(item.cartId, item.base, item.quantity, inbox))
        }
    }
}
