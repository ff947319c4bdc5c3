package ui.calendar

import androidx.compose.runtime.MutableState

/**
 * Action to show the delete dialog.
 */
class ShowDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {

    /**
     * This only ever sets true; hiding the dialog is not handled here.
     */
    override fun invoke() {
        showDeleteDialog.value = true
    }
}
