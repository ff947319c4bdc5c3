/*
 * Closes the tablet picker sheet; callable only from a coroutine.
 */
package ui.calendar

import ui.common.ModalSheetState

internal class HideTabletPicker(
    private val tabletPicker: ModalSheetState,
) {
    suspend operator fun invoke() {
        tabletPicker.hide()
    }
}
