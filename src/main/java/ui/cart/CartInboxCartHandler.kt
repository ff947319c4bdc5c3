/*
 * Receives ShowCart messages and takes no action on them.
 */
package ui.cart

import shared.UiMsg

internal object CartInboxCartHandler : (UiMsg.ShowCart) -> Unit {
	override fun invoke(it: UiMsg.ShowCart) {
	}
}
