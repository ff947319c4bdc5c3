/*
 * Opens the given date picker sheet; being suspend, it must run in a coroutine.
 */
package ui.calendar

import ui.common.ModalSheetState

suspend fun showDatePickerSheetFrom(datePickerSheetFrom: ModalSheetState) {
    datePickerSheetFrom.show()
}
