package ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import core.Cart
import core.CartItem
import core.CartItemType

import java.util.UUID

import ui.common.Separator

/**
 * Renders the lazy-list row at index p2, so p2 must be a valid index into items.
 */
internal class CartDetailProductItemContent(private val items: List<CartItem>, private val cart: Cart,
                                     private val goToDetail: (String) -> Unit, private val
                                     inbox: UUID?): @Composable LazyItemScope.(
    Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        val item = items[p2]
        with(p1) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Types other than Product, Gift and Discount render nothing but still get the
                // separator below.
                when (item.type) {
                    CartItemType.Product -> {
                        CartProductItem(cart, item, goToDetail = goToDetail,
                            onMe = { key, increase ->
                                when {
                                    // The sign of increase picks the action, and the item count is
                                    // always its positive size, so -2 becomes a DECREASE of 2.
                                    // Zero builds no item.
                                    increase > 0 -> {
                                        Cart.Item(key, increase, null, Cart.Item.On.INCREASE,
                                            inbox)
                                            .also { cart_item = it }
                                    }
                                    increase < 0 -> {
                                        Cart.Item(key, -increase, null, Cart.Item.On.DECREASE,
                                            inbox)
                                            .also { cart_item = it }
                                    }
                                }
                            }, onX = { key, isPromo ->
                                Cart.Item(
                                    id = key,
                                    promoItem = isPromo == null,
                                    userInbox = inbox,
                                ).also { cart_item = it }
                            })
                    }
                    CartItemType.Gift -> {
                        // Only isAppend true builds a Cart.Item. False leaves cart_item untouched.
                        CartGiftItem(cart_itemData = item, onX = { key, isAppend ->
                            if (isAppend) {
                                Cart.Item(id = key,
                                    promoItem = if (isAppend) null else false,
                                    userInbox = inbox,
                                ).also { cart_item = it }
                            }
                        }, goToDetail)
                    }
                    CartItemType.Discount -> CartDiscountItem(cart_itemData = item)
                    else -> Unit
                }
                Separator()
            }
        }
    }

}
