/*
 * Click handler that toggles the payment section's collapse state, but only after a delivery is
 * chosen.
 */
package ui.cart

import androidx.compose.runtime.MutableState
import core.DeliveryId

internal class CartDetailItemClick(
    private val selectedDelivery: DeliveryId?,
    private val collapsedPayment: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (selectedDelivery != null)
            collapsedPayment.value = !collapsedPayment.value
    }
}
