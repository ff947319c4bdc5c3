/*
 * Sends a delivery-options request only when no state exists yet. Any existing state, including an
 * error, suppresses the request.
 */
package ui.cart

import app.send

import core.CartMsg
import core.DeliveryOption

import shared.ErrorWithMsg
import shared.GrState

internal suspend fun requestDeliveryOptionsIfMissing(
    delivery: GrState<ErrorWithMsg, List<DeliveryOption>>?,
) {
    if (delivery == null) {
        send(CartMsg.DeliveryOptions)
    }
}
