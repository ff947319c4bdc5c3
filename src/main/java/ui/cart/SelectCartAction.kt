/*
 * Selector that reads the cart action, which may be null, from the app state.
 */
package ui.cart

import core.AppState
import core.CartAction

val selectCartAction: (AppState) -> CartAction? = { state -> state.cartAction }
