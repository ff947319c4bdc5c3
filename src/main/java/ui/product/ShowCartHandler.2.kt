/*
 * Routes a ShowCart message either to the multi-action screen or to the cart sheet, after dropping
 * actions that added nothing.
 */
package ui.product

import core.MultiAction
import core.hasToPickMoreProducts

import shared.CartChange
import shared.UiMsg

class ShowCartHandler(
    private val goToMultiAction : (MultiAction) -> Unit,
    private val cartSheet : (CartChange) -> Unit
) : (UiMsg.ShowCart) -> Unit {
    override operator fun invoke(msg: UiMsg.ShowCart) {
        // An action that added nothing to the cart shows nothing
        if (msg.info.action?.addedItems?.isEmpty() == true) {
            return
        }
        val action = msg.info.action
        when {
            // Only a non-null action that needs more picks goes to goToMultiAction; a null action
            // always opens the sheet.
            action != null && hasToPickMoreProducts(action) -> {
                goToMultiAction(action)
            }
            else -> {
                cartSheet(msg.info)
            }
        }
    }

}
