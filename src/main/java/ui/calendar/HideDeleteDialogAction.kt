/*
 * A callable that closes the delete dialog by setting its shared visibility flag to false.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class HideDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        hideDialog()
    }

    fun hideDialog() {
        showDeleteDialog.value = false
    }
}
