/*
 * Selects the delivery options load state from AppState unchanged, passing a null field through as
 * null.
 */
package ui.cart

import core.AppState
import core.DeliveryOption
import shared.ErrorWithMsg
import shared.GrState

internal object CartSelectDelivery : (AppState) -> GrState<ErrorWithMsg, List<DeliveryOption>>? {
	override fun invoke(state: AppState): GrState<ErrorWithMsg, List<DeliveryOption>>? {
		return state.deliveryOptions
	}
}
