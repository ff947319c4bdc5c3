/*
 * Reports the cart as enabled only while the app state holds no cart action.
 */
package ui.cart

import core.AppState

internal object CartEnabledSelector : Function1<AppState, Boolean> {
    override fun invoke(p1: AppState): Boolean = p1.cartAction == null
}
