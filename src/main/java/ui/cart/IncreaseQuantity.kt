/*
 * Click handler that adds one to a quantity counter, but only for items that allow quantity
 * changes.
 */
package ui.cart

import androidx.compose.runtime.MutableIntState

import core.CartItem

private class IncreaseQuantity(private val item: CartItem, private val state: MutableIntState) :
    () -> Unit {
    override fun invoke() {
        if (item.canChangeQuantity) {
            state.intValue++
        }
    }
}
