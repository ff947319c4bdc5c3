/*
 * A callback that opens the product page for a cart item by passing the item's base id.
 */
package ui.cart

import core.CartItem
import core.ProductId

private class CartProductItemGoToProduct(
  private val goToProduct: (complex: ProductId) -> Unit,
  private val item: CartItem,
) : () -> Unit {
  override fun invoke() {
    goToProduct(item.base.id)
  }
}
