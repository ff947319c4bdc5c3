/*
 * Waits one second and then sends the held quantity, unless it already equals the item's quantity
 * or isLoading was true.
 */
package ui.cart

import androidx.compose.runtime.MutableIntState

import core.CartItem

import kotlinx.coroutines.delay

private suspend fun quantityUpdate(
  quantity: MutableIntState,
  item: CartItem,
  isLoading: Boolean,
  updateItem: (quantity: Int) -> Unit,
) {
  if (quantity.value == item.quantity) return
  delay(1000)
  if (isLoading) return
  updateItem(quantity.value)
}
