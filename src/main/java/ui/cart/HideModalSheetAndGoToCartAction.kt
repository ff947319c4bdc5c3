/*
 * Builds a lambda that launches one coroutine, which hides the sheet and calls goToCart only after
 * hide() returns.
 */
package ui.cart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

fun hideModalSheetAndGoToCartAction(
    scope: CoroutineScope,
    state: ModalSheetState,
    goToCart: () -> Unit
): () -> Unit =
    {
        scope.launch {
            state.hide()
            goToCart()
        }
    }
