/*
 * Closed set of order messages for exhaustive when; GetOrders carries nothing, and every other
 * message names an order beside a UUID.
 */
package core

import java.util.UUID

import shared.BaseMsg

sealed interface OrderMsg : BaseMsg {
    object GetOrders : OrderMsg
    data class GetOrderDetail(val key: Pair<OrderId, UUID>, private val forAnalytics: Boolean = false) : OrderMsg
    data class CancelOrder(val id: OrderId, val screen: UUID) : OrderMsg
    data class ExtendDelivery(val id: OrderId, val screen: UUID) : OrderMsg
    data class DownloadInvoice(val orderNo: String, val screen: UUID) : OrderMsg
}
