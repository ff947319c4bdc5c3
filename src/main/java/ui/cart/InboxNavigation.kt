/*
 * Routes navigation messages to callbacks: a payment-success screen calls the thank-you callback
 * with order id and email, a payment screen calls the payment callback, and any other screen is
 * ignored.
 */
package ui.cart

import core.OrderId
import cz.belrorex.lekarna.payU.PayUPayment
import shared.UiMsg
import ui.Screen

internal class InboxNavigation(
    private val goToThank: (OrderId, String) -> Unit,
    private val goToPayment: (PayUPayment, String, String, OrderId) -> Unit
) : Function1<UiMsg.Navigate, Unit> {
    override fun invoke(p1: UiMsg.Navigate) {
        when (val screen = p1.screen) {
            is Screen.PaymentSuccessResult -> goToThank(screen.orderId, screen.email)
            is Screen.Payment -> goToPayment(
                screen.type, screen.email, screen.price, screen.orderId
            )
            else -> null
        }
    }
}
