/*
 * Treats the cart as processing whenever AppState.cartAction is not null.
 */
package ui.cart

import core.AppState

internal object CartSelectProcessing : (AppState) -> Boolean {
	override fun invoke(state: AppState): Boolean {
		return state.cartAction != null
	}
}
