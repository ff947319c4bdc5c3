/*
 * Lets a plain click callback hide a modal sheet by launching the suspending hide in the given
 * scope.
 */
package ui.pharmacies

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

internal class HideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            state.hide()
        }
    }
}
