/*
 * A lighter order record than Order, sharing its id type but keeping price as a plain String.
 */
package core

import shared.Text

data class OrderItem(
        val id: OrderId,
        val orderNumber: Text,
        val availableQr: Boolean,
        val status: String,
        val storeAddress: String?,
        val createdAt: Text,
        val productImages: List<String>,
        val price: String,
        private val canRepeat: Boolean
)
