/*
 * Pull-to-refresh action that reloads both the cart and the delivery options.
 */
package ui.cart

import androidx.compose.runtime.MutableState

import app.send

import core.CartMsg

internal class RefreshCartAction(
    private val refreshByUser: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is raised before the sends so the indicator shows while they are in progress;
        // ResetRefreshByUser lowers it again.
        refreshByUser.value = true
        send(CartMsg.LoadCart)
        send(CartMsg.DeliveryOptions)
    }
}
