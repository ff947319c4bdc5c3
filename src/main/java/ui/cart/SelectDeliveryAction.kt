/*
 * Handles choosing a delivery option by opening time or store selection when the option needs it,
 * and otherwise sending SetDeliveryOptions to the inbox.
 */
package ui.cart

import app.send
import core.CartMsg
import core.DeliveryOption
import java.util.UUID

class SelectDeliveryAction(
    private val delivery: DeliveryOption,
    private val goToSelectTime: () -> Unit,
    private val goToSelectBranch: (String, String) -> Unit,
    private val inbox: UUID,
) : () -> Unit {
    override fun invoke() {
        // The time slot is checked first, so an option that needs both a time slot and a store
        // goes to time selection.
        when {
            delivery.mustSelectTimeSlot -> goToSelectTime()
            delivery.mustSelectStore -> goToSelectBranch(delivery.deliveryUID, delivery.name)
            else -> send(CartMsg.SetDeliveryOptions(delivery.id, inbox))
        }
    }
}
