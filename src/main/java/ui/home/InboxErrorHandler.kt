/*
 * Handles inbox error messages: a LocalMessage error only sets the alert flag, and any other error
 * opens an error dialog.
 */
package ui.home

import androidx.compose.runtime.MutableState

import shared.ApiError
import shared.Base
import shared.UiMsg
import shared.showErrorDialog

class InboxErrorHandler(
    private val showBenuPlusAlert: MutableState<Boolean>,
    private val base: Base,
) : (UiMsg.ShowError) -> Unit {

    override fun invoke(msg: UiMsg.ShowError) {
        when (msg.error) {
            is ApiError.LocalMessage -> {
                // Writing the MutableState makes composables that read it recompose.
                showBenuPlusAlert.value = true
            }
            else -> {
                base.showErrorDialog(msg.error)
            }
        }
    }
}
