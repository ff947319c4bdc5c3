/*
 * Action that posts a RemoveProduct message with the item's cart id, base and quantity to the
 * given inbox.
 */
package ui.cart

import app.send
import core.CartItem
import core.CartMsg
import java.util.UUID

class RemoveProductAction(
    private val item: CartItem,
    private val inbox: UUID,
) : () -> Unit {
    override fun invoke() = send(
        CartMsg.RemoveProduct(item.cartId, item.base, item.quantity, inbox)
    )
}
