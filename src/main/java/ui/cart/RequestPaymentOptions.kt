/*
 * Requests payment options once, for the cart's selected delivery id, because the options depend
 * on the chosen delivery.
 */
package ui.cart

import app.send

import core.Cart
import core.CartMsg
import core.PaymentOption

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal suspend fun requestPaymentOptions(
    payment: GrState<ErrorWithMsg, List<PaymentOption>>?,
    cart: GrState<ErrorWithMsg, Cart>,
) {
    // Nothing is sent if options already exist, the cart has no content, or no delivery is
    // selected.
    if (payment == null) {
        (cart.contentOrNull)?.selectedDelivery?.let {
            send(CartMsg.PaymentOptions(it.id))
        }
    }
}
