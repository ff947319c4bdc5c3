package ui.calendar

import shared.Base
import ui.common.ModalSheetState

/**
 * Action to show the outgoing pack sheet.
 */
class ShowOutgoingPackSheetAction(
    private val base: Base,
    private val outgoingPack: ModalSheetState,
) : () -> Unit {

    override fun invoke() {
        // The sheet is shown inside base.launch rather than directly in invoke.
        base.launch { outgoingPack.show() }
    }
}
