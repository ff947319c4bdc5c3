package ui.cart

import core.CartItem

// Resolves the content type of the item at the given index.
internal class CartDetailItemTypeOther(private val contentType: (CartItem) -> Any?,
                                       private val items: List<CartItem>):
    (Int) -> Any? {
    /**
     * Index p1 must lie within items, or the lookup throws.
     */
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
