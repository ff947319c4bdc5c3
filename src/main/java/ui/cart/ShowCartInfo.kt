/*
 * Forwards the info messages of a ShowCart message to the info modal callback.
 */
package ui.cart

import core.CartMessage
import shared.UiMsg

suspend fun showCartInfo(
    infoModal: (List<CartMessage>) -> Unit,
    msg: UiMsg.ShowCart
) {
    infoModal(msg.info.messages)
}
