/*
 * Returns a callback that, each time it runs, launches a coroutine on base to hide the week sheet.
 */
package ui.calendar

import shared.Base
import ui.common.ModalSheetState

internal fun hideWeekSheetAction(
    weekSheet: ModalSheetState,
    base: Base,
): () -> Unit {
    return {
        base.launch {
            weekSheet.hide()
        }
    }
}
