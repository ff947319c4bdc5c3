/*
 * Callable object that launches state.hide() in the given scope; invoke returns before hiding
 * finishes.
 */
package ui.cart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

class CloseModalSheetAction(
    val scope: CoroutineScope,
    val state: ModalSheetState
) : () -> Unit {
    override operator fun invoke() {
        scope.launch { state.hide() }
    }
}
