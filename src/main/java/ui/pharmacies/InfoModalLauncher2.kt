/*
 * Callable whose only action is closing the modal sheet.
 */
package ui.pharmacies

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

private class InfoModalLauncher2(
    private val scope: CoroutineScope,
    private val state: ModalSheetState,
) : () -> Unit {
    /**
     * The suspending hide is launched in scope, so invoke does not wait.
     */
    override fun invoke() { scope.launch { state.hide() } }
}
