/*
 * Selects AppState.cart unchanged; the result is null whenever that field is null.
 */
package ui.cart

import core.AppState
import core.Cart
import shared.ErrorWithMsg
import shared.GrState

internal object CartSelectCart : (AppState) -> GrState<ErrorWithMsg, Cart>? {
	override fun invoke(state: AppState): GrState<ErrorWithMsg, Cart>? {
		return state.cart
	}
}
