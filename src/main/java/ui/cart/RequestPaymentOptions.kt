package ui.cart

import app.send

import core.Cart
import core.CartMsg
import core.PaymentOption

import shared.ErrorWithMsg
import shared.GrState
import shared.getContentOrNull

internal suspend fun requestPaymentOptions(
    payment: GrState<ErrorWithMsg, List<PaymentOption>>?,
    cart: GrState<ErrorWithMsg, Cart>,
) {
    if (payment == null) {
        (cart.getContentOrNull())?.selectedDelivery?.let {
            CartMsg.PaymentOptions(it.id).send()
        }
    }
}
