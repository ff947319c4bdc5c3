/*
 * Reports a cart view to tracking when content is loaded and otherwise does nothing, returning
 * Unit.
 */
package ui.cart

import core.Cart
import core.trackCartView

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal suspend fun trackCart(cart: GrState<ErrorWithMsg, Cart>) =
    cart.contentOrNull?.let { cart -> trackCartView(cart) } ?: Unit
