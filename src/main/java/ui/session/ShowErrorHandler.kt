/*
 * Turns each show-error message into an error dialog on base, carrying the message's error and the
 * activation-failed string.
 */
package ui.session

import cz.belrorex.lekarna.R

import shared.Base
import shared.UiMsg
import shared.showErrorDialog
import shared.text

private class ShowErrorHandler(val base: Base) : (UiMsg.ShowError) -> Unit {

    override fun invoke(it: UiMsg.ShowError) {
        base.showErrorDialog(it.error, text(R.string.activation_failed))
    }
}
