/*
 * Lowers a shared quantity by one but never below one.
 */
package ui.product

import androidx.compose.runtime.MutableState

fun DecreaseQuantity(quantity: MutableState<Int>) {
    if (quantity.value > 1) quantity.value--
}
