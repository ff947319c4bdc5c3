/*
 * Hides the given modal sheet; it must run inside a coroutine.
 */
package ui.calendar

import ui.common.ModalSheetState

suspend fun hideModalSheet(modalState: ModalSheetState) {
    modalState.hide()
}
