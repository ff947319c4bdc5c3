/*
 * Function object that hides a modal sheet by launching its suspending hide in the given scope.
 */
package ui.cart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

class HideSheet(private val scope: CoroutineScope, private val state: ModalSheetState) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
