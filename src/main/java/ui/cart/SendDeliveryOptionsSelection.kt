package ui.cart

import androidx.compose.runtime.MutableState

import app.send

import core.CartMsg
import core.DeliveryId

import java.util.UUID

internal suspend fun sendDeliveryOptionsSelection(
    benuExpressId: MutableState<DeliveryId?>,
    inbox: UUID,
) {
    // A null selection or one with an empty id is skipped and kept.
    if (!benuExpressId.value?.id.isNullOrEmpty()) {
        send(CartMsg.SetDeliveryOptions(
            benuExpressId.value!!, inbox
        ))
        // The pending selection is consumed once it has been sent
        benuExpressId.value = null
    }
}
