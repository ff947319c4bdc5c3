/*
 * Callback that opens the contact-info step using the loaded cart's pickup flag, formatted total,
 * selected payment uid and isOtc flag.
 */
package ui.cart

import core.Cart
import core.PaymentId
import core.PaymentOption

import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal class ContactInfoAction(
    private val goToContactInfo: ((
        isPersonalPickup: Boolean, formatted: String, paymentId: String, isReservation: Boolean,
    ) -> Unit),
    private val cart: GrState<ErrorWithMsg, Cart>,
    private val payment: GrState<ErrorWithMsg, List<PaymentOption>>?,
    private val selectedPayment: PaymentId?,
) : () -> Unit {
    /**
     * Only call this once cart holds Content and the selected payment id matches a loaded option,
     * because the casts and the non-null assertion depend on both. The option is matched on id but
     * its uid is what gets passed.
     */
    override fun invoke() = goToContactInfo(
        (cart as Content<Cart>).value.selectedDelivery?.isPersonalPickup ?: false,
        (cart as Content<Cart>).value.totalPrice.formatted().value,
        payment.contentOrNull
            ?.firstOrNull { it.id.id == selectedPayment?.id }?.uid!!,
        (cart as Content<Cart>).value.isOtc
    )
}
