/*
 * Shows the modal sheet by calling show on its state inside the block passed to base.launch.
 */
package ui.prescriptions

import shared.Base
import ui.common.ModalSheetState

class ShowModalSheet(
    private val base: Base,
    private val modalSheetState: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        base.launch {
            modalSheetState.show()
        }
    }
}
