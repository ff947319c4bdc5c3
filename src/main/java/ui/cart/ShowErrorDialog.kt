/*
 * Returns a handler that passes each ShowError's error to base.showErrorDialog.
 */
package ui.cart

import shared.Base
import shared.UiMsg
import shared.showErrorDialog

fun showErrorDialog(base: Base): (UiMsg.ShowError) -> Unit = { err: UiMsg.ShowError ->
    base.showErrorDialog(err.error)
}
