/*
 * Wraps an action into a click handler. When the handler is invoked, it launches a coroutine on
 * base that hides the modal sheet and then runs the action.
 */
package ui.prescriptions

import shared.Base

import ui.common.ModalSheetState

internal class LaunchedSheetAction(private val base: Base, private val sheetState: ModalSheetState) : ((() -> Unit) -> (() -> Unit)) {

    override fun invoke(block: () -> Unit): () -> Unit {
        return {
            base.launch {
                sheetState.hide()
                block()
            }
        }
    }
}
