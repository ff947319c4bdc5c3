/*
 * Suspending wrapper that opens the given modal sheet to its half state.
 */
package ui.pharmacies

import ui.common.ModalSheetState

suspend fun showModalHalf(modalState: ModalSheetState) {
    modalState.showHalf()
}
