/*
 * Callable that reports cancellation through args.onCancel and then dismisses the modal sheet.
 */
package ui.pharmacies

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common2.ModalSheetState

private class AvailabilityModalCancel(
    private val args: ModalArgs,
    private val scope: CoroutineScope,
    private val state: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        args.onCancel()
        // hide suspends, so it runs in a launched coroutine after onCancel returns.
        scope.launch { state.hide() }
    }
}
