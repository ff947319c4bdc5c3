package ui.cart

import androidx.compose.runtime.MutableState
import shared.Text
import shared.UiMsg

/**
 * Only ever sets the flags to true; nothing here expands a collapsed section again.
 */
internal class CartInboxTextHandler(
	private val collapsedDelivery: MutableState<Boolean>,
	private val collapsedPayment: MutableState<Boolean>
) : (UiMsg.ShowText) -> Unit {

	// A plain "delivery" text collapses the delivery section, any other text the payment section
	override fun invoke(it: UiMsg.ShowText) {
		if ((it.text as? Text.Pure)?.value == "delivery") collapsedDelivery.value = true else collapsedPayment.value = true
	}

}
