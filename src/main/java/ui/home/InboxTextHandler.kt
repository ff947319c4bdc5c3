/*
 * Shows an inbox text message as a dialog, using an empty title when the message has none.
 */
package ui.home

import shared.Base
import shared.UiMsg
import shared.showDialog
import shared.text

class InboxTextHandler(
    private val base: Base,
) : (UiMsg.ShowText) -> Unit {

    override fun invoke(uiMsg: UiMsg.ShowText) {
        base.showDialog(title = uiMsg.title ?: text(""), text = uiMsg.text)
    }
}
