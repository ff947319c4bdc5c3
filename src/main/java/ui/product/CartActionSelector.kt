/*
 * Selects the current cart action from app state, null when unset.
 */
package ui.product

import core.AppState
import core.CartAction

object CartActionSelector : (AppState) -> CartAction? {
    override fun invoke(state: AppState): CartAction? = state.cartAction
}
