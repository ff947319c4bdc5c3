/*
 * Callable that dismisses the modal sheet and calls no callback.
 */
package ui.pharmacies

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

private class InfoModalLauncher1(
    private val scope: CoroutineScope,
    private val state: ModalSheetState,
) : () -> Unit {
    /**
     * Returns at once; hiding continues in the launched coroutine.
     */
    override fun invoke() { scope.launch { state.hide() } }
}
