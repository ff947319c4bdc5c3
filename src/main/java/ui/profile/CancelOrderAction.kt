/*
 * A no-argument callback that first hides the storno dialog, then sends a CancelOrder message with
 * this order's id and the inbox id it was built with.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import app.send

import core.Order
import core.OrderMsg

import java.util.UUID

private class CancelOrderAction(
    private val showStornoDialog: MutableState<Boolean>,
    private val order: Order,
    private val inboxId: UUID,
) : () -> Unit {
    override fun invoke() {
        showStornoDialog.value = false
        send(OrderMsg.CancelOrder(order.id, inboxId))
    }
}
