/*
 * Raises a shared quantity by one, with no upper limit.
 */
package ui.product

import androidx.compose.runtime.MutableState

fun IncreaseQuantity(quantity: MutableState<Int>) {
    quantity.value++
}
