/*
 * Sends a SendOrder message carrying the contact model, total price, payment id, isOtc flag and
 * inbox id, only when validate accepts the model; otherwise nothing happens.
 */
package ui.cart

import app.send
import core.CartMsg
import java.util.UUID

internal class ValidateAndSendOrder(
    private val model: ContactInfoUI,
    private val totalPrice: String,
    private val paymentUID: String,
    private val isOtc: Boolean,
    private val inbox: UUID
) : Function0<Unit> {
    override fun invoke() {
        if (validate(model))
            send(
                CartMsg.SendOrder(
                    model,
                    totalPrice,
                    paymentUID,
                    isOtc,
                    inbox
                )
            )
    }
}
