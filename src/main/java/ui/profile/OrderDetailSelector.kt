/*
 * Reads an order's detail state keyed by the pair of order id and screen id, so each screen
 * instance keeps its own entry; null when absent.
 */
package ui.profile

import core.AppState
import core.Order
import core.OrderId

import java.util.UUID

import shared.ErrorWithMsg
import shared.GrState

internal class OrderDetailSelector(
    private val id: OrderId,
    private val screenId: UUID
) : (AppState) -> GrState<ErrorWithMsg, Order>? {
    override fun invoke(state: AppState): GrState<ErrorWithMsg, Order>? {
        return state.orderDetail[id to screenId]
    }
}
