/*
 * Selects the app state's cart action, returning it unchanged, including null.
 */
package ui.product

import core.AppState
import core.CartAction

object AdvantagePackCartActionSelector : (AppState) -> CartAction? {

    override fun invoke(select: AppState): CartAction? {
        return select.cartAction
    }
}
