/*
 * Looks up AppState.paymentOptions by the id of the delivery selected in the cart passed at
 * construction.
 */
package ui.cart

import core.AppState
import core.Cart
import core.PaymentOption
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal class CartSelectPayment(
	private val cart: GrState<ErrorWithMsg, Cart>?
) : (AppState) -> GrState<ErrorWithMsg, List<PaymentOption>>? {

	override fun invoke(state: AppState): GrState<ErrorWithMsg, List<PaymentOption>>? {
		// Returns null without any lookup when the cart has no selected delivery.
		return cart.contentOrNull?.selectedDelivery?.let {
			state.paymentOptions[cart.contentOrNull?.selectedDelivery?.id]
		}
	}

}
