/*
 * Bundles an optional cart item, an optional MultiAction and a list of cart messages.
 */
package shared

import core.CartItem
import core.CartMessage
import core.MultiAction

data class CartChange(
    val item: CartItem?,
    val action: MultiAction?,
    val messages: StableList<CartMessage>
)
