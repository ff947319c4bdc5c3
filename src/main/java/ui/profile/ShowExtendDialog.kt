/*
 * A callback that opens the extend dialog by setting its visibility flag to true.
 */
package ui.profile

import androidx.compose.runtime.MutableState

private class ShowExtendDialog(private val showExtendDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showExtendDialog.value = true
    }
}
