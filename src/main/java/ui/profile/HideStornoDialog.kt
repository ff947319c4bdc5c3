/*
 * A callback that hides the storno dialog by setting its visibility flag to false.
 */
package ui.profile

import androidx.compose.runtime.MutableState

private class HideStornoDialog(private val showStornoDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showStornoDialog.value = false
    }
}
