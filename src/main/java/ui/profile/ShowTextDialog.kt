/*
 * Shows a ShowText message as a dialog; its title must be non-null, or !! throws.
 */
package ui.profile

import shared.Base
import shared.UiMsg
import shared.showDialog

internal class ShowTextDialog(private val base: Base) : (UiMsg.ShowText) -> Unit {
    override fun invoke(it: UiMsg.ShowText) {
        base.showDialog(it.title!!, it.text)
    }
}
