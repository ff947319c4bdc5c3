/*
 * Handles a Navigate message from the input flow by navigating back, whatever the message
 * contains.
 */
package ui.cart

import shared.Base
import shared.UiMsg
import shared.navigateBack

internal class CouponInputNavigateHandler(
    val base: Base,
) : (UiMsg.Navigate) -> Unit {

    override fun invoke(msg: UiMsg.Navigate) {
        base.navigateBack()
    }
}
