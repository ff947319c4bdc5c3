package ui.pharmacies

import shared.Base

import ui.common.ModalSheetState

/**
 * Returns a callback invoked when modal sheet visibility changes.
 *
 * When the sheet becomes visible, it is shown.
 *
 * @param modalState State controlling the bottom sheet.
 * @return A lambda receiving the new visibility state (`true` = visible).
 */
context(base: Base)
internal fun ModalVisibilityChanged(modalState: ModalSheetState) = { it: Boolean ->
    if (it) {
        // show() suspends; a false value is ignored here.
        base.launch {
            modalState.show()
        }
    }
}
