/*
 * Invoking it passes base.launch a block that shows the modal sheet.
 */
package ui.cart

import shared.Base

import ui.common.ModalSheetState

private class ContactInfoOpenSheet(val base: Base, val sheet: ModalSheetState): () -> Unit {
    override fun invoke() {
        base.launch {
            sheet.show()
        }
    }
}
