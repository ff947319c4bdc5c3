/*
 * Messages that updateCart handles on the state thread, one variant per cart operation. A screen
 * id names the screen that gets errors, text and navigation, and diff is a signed change of
 * quantity used for analytics.
 */
package core

import java.util.UUID

import shared.BaseMsg

import ui.cart.ContactInfoUI

sealed interface CartMsg : BaseMsg {
    data class InsertProduct(val id: ProductId, val count: Int, val screen: UUID, val analytics: OtherAnalytics?) : CartMsg
    object MergeCart : CartMsg
    object LoadCart : CartMsg
    /**
     * quantity is the new count, while diff is relative to the cart count, e.g. going from 2 to 5
     * gives diff 3.
     */
    data class UpdateQuantity(val id: CartItemId, val quantity: Int, val analytics: BaseProduct, val diff: Int, val screen: UUID) : CartMsg
    data class RemoveProduct(val id: CartItemId, val analytics: BaseProduct?, val diff: Int, val screen: UUID) : CartMsg
    /**
     * diff is added to the pending or cart quantity, and after 1000 ms without another change the
     * result is sent as UpdateQuantity, or as RemoveProduct when it reaches 0.
     */
    data class DebounceCount(val id: CartItemId, val diff: Int, val analytics: BaseProduct, val screen: UUID) : CartMsg
    object DeliveryOptions : CartMsg
    data class SetDeliveryOptions(val deliveryId: DeliveryId, val screen: UUID) : CartMsg
    data class BenuExpressSlots(val zip: String, val screen: UUID) : CartMsg
    data class SendOrder(val contacts: ContactInfoUI, val price: String, val paymentUID: String, val isOtc: Boolean, val screen: UUID) : CartMsg
    data class PayOrder(val orderId: OrderId, val token: String) : CartMsg
    object ResetPayment : CartMsg
    data class SetActivityResult(val result: ActivityResult?) : CartMsg
    data class ApplyCoupon(val voucher: Voucher, val screen: UUID) : CartMsg
    data class PaymentOptions(val deliveryId: DeliveryId) : CartMsg
    data class SetPaymentOptions(val payMethodId: PaymentId, val screen: UUID) : CartMsg
    data class DeliveryPlaces(val key: PlaceQuery) : CartMsg
    /**
     * cart is a snapshot, tracked as is when the order detail cannot be loaded.
     */
    data class LogOrderToAnalytics(val cart: Cart, val order: OrderId) : CartMsg
}
