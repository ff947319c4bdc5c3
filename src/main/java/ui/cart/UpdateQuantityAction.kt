/*
 * Sends a quantity update carrying the new quantity and the current minus the new quantity, e.g. 5
 * to 3 gives 2.
 */
package ui.cart

import app.send
import core.CartItem
import core.CartMsg
import java.util.UUID

class UpdateQuantityAction(
    private val item: CartItem,
    private val inbox: UUID,
) : (Int) -> Unit {
    override fun invoke(quantity: Int) = send(
        CartMsg.UpdateQuantity(item.cartId, quantity, item.base, item.quantity - quantity, inbox)
    )
}
