/*
 * Selector that reads the current cart hash from the app state, which may be null.
 */
package ui.cart

import core.AppState
import core.CartHash

internal object CartHashSelector : (AppState) -> CartHash? {
    override fun invoke(state: AppState) = state.cartHash
}
