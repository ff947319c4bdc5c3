/*
 * Renders the cart entry at a given index as a lazy-list item, choosing the row composable by the
 * entry's type and closing it with a separator. Product rows get update-quantity and remove
 * actions, and gift rows get a remove-or-decrement action built with the whole cart. Each action
 * also receives the inbox UUID.
 */
package ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import core.Cart
import core.CartItem
import core.CartItemType
import core.ProductId

import java.util.UUID

import ui.common.Separator

internal class CartDetailProductItemContent(private val items: List<CartItem>, private val cart: Cart,
                                     private val goToDetail: (ProductId) -> Unit, private val
                                     inbox: UUID): @Composable (LazyItemScope,
    Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // p2 must be a valid index into items, or this lookup throws.
        val item = items[p2]
        with(p1) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Any other type draws no row but still gets the separator.
                when (item.type) {
                    CartItemType.Product -> CartProductItem(cart, item, goToProduct = goToDetail,
                        updateItem = UpdateQuantityAction(item, inbox), removeItem = RemoveProductAction(item, inbox))
                    CartItemType.Gift -> CartGiftItem(item, RemoveOrDecrementAction(cart, item, inbox), goToDetail)
                    CartItemType.Discount -> CartDiscountItem(item)
                    else -> Unit
                }
                Separator()
            }
        }
    }

}
