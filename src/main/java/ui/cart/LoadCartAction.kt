/*
 * Stateless action that asks the app to load the cart.
 */
package ui.cart

import app.send

import core.CartMsg

private object LoadCartAction : () -> Unit {
    override fun invoke() {
        send(CartMsg.LoadCart)
    }
}
