/*
 * Click callback that hides the error dialog by setting its flag to false.
 */
package ui.session

import androidx.compose.runtime.MutableState

private class ClearErrorDialog(val errorDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        errorDialog.value = false
    }
}
