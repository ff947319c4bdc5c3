/*
 * Callable that hides a dialog by setting the shared flag to false.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

class AlertDialogDismiss(private val showAlertDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        return showAlertDialog.let { it.value = false }
    }
}
