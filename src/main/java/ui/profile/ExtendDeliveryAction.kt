/*
 * A no-argument callback that first hides the extend dialog, then sends an ExtendDelivery message
 * with this order's id and the inbox id it was built with.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import app.send

import core.Order
import core.OrderMsg

import java.util.UUID

private class ExtendDeliveryAction(
    private val showExtendDialog: MutableState<Boolean>,
    private val order: Order,
    private val inboxId: UUID,
) : () -> Unit {
    override fun invoke() {
        showExtendDialog.value = false
        send(OrderMsg.ExtendDelivery(order.id, inboxId))
    }
}
