/*
 * On a ShowError message, this copies the currently selected coupon string into the error state,
 * leaving selected unchanged. It then shows the error dialog for the message's error.
 */
package ui.cart

import androidx.compose.runtime.MutableState

import shared.Base
import shared.UiMsg
import shared.showErrorDialog

internal class CouponInboxErrorHandler(
    val error: MutableState<String>,
    val selected: MutableState<String>,
    val base: Base,
) : (UiMsg.ShowError) -> Unit {

    override fun invoke(msg: UiMsg.ShowError) {
        error.value = selected.value
        base.showErrorDialog(msg.error)
    }
}
