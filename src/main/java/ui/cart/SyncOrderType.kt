/*
 * Keeps the remembered order type in step with the cart's isOtc flag and opens the order-type
 * sheet when that flag changes.
 */
package ui.cart

import androidx.compose.runtime.MutableState

import core.Cart

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal suspend fun syncOrderType(
    cart: GrState<ErrorWithMsg, Cart>,
    isReservation: MutableState<Boolean?>,
    orderTypeSheet: (Boolean) -> Unit,
) {
    cart.contentOrNull?.let {
        // The first loaded value only seeds the state and opens no sheet.
        if (isReservation.value == null) {
            isReservation.value = it.isOtc
        } else if (isReservation.value != it.isOtc && it.items.isNotEmpty()) {
            isReservation.value = it.isOtc
            orderTypeSheet(it.isOtc)
        }
    }
}
