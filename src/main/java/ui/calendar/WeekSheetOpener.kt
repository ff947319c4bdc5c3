/*
 * No-argument callback that opens the week sheet inside a coroutine launched through base.
 */
package ui.calendar

import shared.Base

import ui.common.ModalSheetState

class WeekSheetOpener(
    private val base: Base,
    private val weekSheet: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        base.launch {
            weekSheet.show()
        }
    }
}
