/*
 * Suspending wrapper that hides the given modal sheet.
 */
package ui.pharmacies

import ui.common.ModalSheetState

suspend fun hideModal(modalState: ModalSheetState) {
    modalState.hide()
}
