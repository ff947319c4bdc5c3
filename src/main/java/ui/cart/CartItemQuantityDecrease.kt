/*
 * Each call lowers the held quantity by one, but never below 1.
 */
package ui.cart

import androidx.compose.runtime.MutableIntState

private class CartItemQuantityDecrease(private val quantity: MutableIntState) : () -> Unit {
  override fun invoke() {
    if (quantity.value > 1) quantity.value--
  }
}
