/*
 * Function object that hides the modal sheet and then goes to the cart.
 */
package ui.cart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

class HideSheetAndGoToCart(
    private val scope: CoroutineScope,
    private val goToCart: () -> Unit,
    private val state: ModalSheetState,
) : () -> Unit {

    override fun invoke() {
        scope.launch { state.hide() }
        // Runs right away, without waiting for the launched hide to finish.
        goToCart()
    }
}
