/*
 * Stores an incoming text message in Compose state, then requests the order detail again under the
 * same id and screen-id pair that OrderDetailSelector reads.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import app.send

import core.OrderId
import core.OrderMsg

import java.util.UUID

import shared.UiMsg

internal class ShowTextAndLoadDetail(
    private val textMsg: MutableState<UiMsg.ShowText>,
    private val id: OrderId,
    private val screenId: UUID
) : (UiMsg.ShowText) -> Unit {
    override fun invoke(it: UiMsg.ShowText) {
        textMsg.value = it
        send(OrderMsg.GetOrderDetail(id to screenId))
    }
}
