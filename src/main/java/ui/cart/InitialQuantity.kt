/*
 * Factory for a Compose int state, seeded with the item's current quantity as the starting counter
 * value.
 */
package ui.cart

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

import core.CartItem

private class InitialQuantity(private val item: CartItem):  ()-> MutableIntState {
    override fun invoke() = mutableIntStateOf(item.quantity)
}
