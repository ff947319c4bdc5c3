/*
 * A callback that opens the storno dialog by setting its visibility flag to true.
 */
package ui.profile

import androidx.compose.runtime.MutableState

private class ShowStornoDialog(private val showStornoDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showStornoDialog.value = true
    }
}
