/*
 * No-argument callback that opens the outgoing packaging modal sheet by calling show inside
 * base.launch.
 */
package ui.calendar

import shared.Base
import ui.common.ModalSheetState

class OutgoingPackageShowAction(
    private val base: Base,
    private val outgoingPack: ModalSheetState,
) : () -> Unit {
    private fun showOutgoingPackaging() {
        base.launch { outgoingPack.show() }
    }

    override fun invoke() {
        showOutgoingPackaging()
    }
}
