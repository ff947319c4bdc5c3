/*
 * Handles a Navigate message by going back, whatever the message contains.
 */
package ui.cart

import shared.Base
import shared.UiMsg
import shared.navigateBack

internal class CouponInboxNavigateHandler(
    val base: Base,
) : (UiMsg.Navigate) -> Unit {

    override fun invoke(msg: UiMsg.Navigate) {
        base.navigateBack()
    }
}
