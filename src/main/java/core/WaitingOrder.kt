/*
 * Describes a pending order and its store; the order number and store id stay private.
 */
package core

data class WaitingOrder(
    val id: String,
    private val orderNo: String,
    private val storeId: String,
    val storeName: String,
    val storeAddress: String
)
