/*
 * A callback that hides the extend dialog by setting its visibility flag to false.
 */
package ui.profile

import androidx.compose.runtime.MutableState

private class HideExtendDialog(private val showExtendDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showExtendDialog.value = false
    }
}
