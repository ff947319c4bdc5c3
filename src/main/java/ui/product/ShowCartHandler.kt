/*
 * Routes a cart notice. When its multi-action still requires picking more products, the
 * multi-action screen opens; in every other case, including a null action, the cart sheet receives
 * the whole change.
 */
package ui.product

import core.MultiAction
import core.hasToPickMoreProducts
import shared.CartChange
import shared.UiMsg

internal class ShowCartHandler(
    val goToMultiAction: (MultiAction) -> Unit,
    val cartSheet: (CartChange) -> Unit
) : Function1<UiMsg.ShowCart, Unit> {
    override fun invoke(
        action: UiMsg.ShowCart
    ) {
        val multiAction = action.info.action
        if (multiAction?.hasToPickMoreProducts() == true) {
            return goToMultiAction(multiAction)
        } else {
            return cartSheet(action.info)
        }
    }
}
