package ui.cart

import core.CartItem

// Resolves the content type of the item at the given index.
internal class CartDetailItemType(private val contentType: (CartItem) -> Any?,
                                  private val items: List<CartItem>):
    (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when p1 falls outside items.
     */
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
