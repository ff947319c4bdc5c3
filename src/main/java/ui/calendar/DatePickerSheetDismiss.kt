/*
 * Returns a callback that launches a coroutine on base to hide datePickerSheetFrom.
 */
package ui.calendar

import shared.Base

import ui.common.ModalSheetState

fun datePickerSheetDismiss(
    base: Base,
    datePickerSheetFrom: ModalSheetState
): () -> Unit = {
    base.launch {
        datePickerSheetFrom.hide()
    }
}
