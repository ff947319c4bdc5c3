/*
 * Holds one order as an immutable value, pairing Text fields for display with BenuPrice fields for
 * the total and delivery amounts.
 */
package core

import shared.Text

data class Order(
        val id: OrderId,
        val status: String,
        private val statusId: Int,
        val orderNumber: String,
        val formattedOrderNumber: Text,
        val createdAt: Text,
        val totalPrice: Text,
        val faTotalPrice: BenuPrice,
        val payedPrice: Text,
        val payment: Charge?,
        val delivery: Charge?,
        val faDeliveryPrice: BenuPrice,
        val storeAddress: String?,
        val products: List<OrderProduct>,
        val billingAddress: String?,
        val availableQr: Boolean,
        val hasInvoice: Boolean,
        private val canRepeat: Boolean,
        val canExtendDelivery: Boolean,
        val canCancel: Boolean,
        val reclamationUrl: String?
)
