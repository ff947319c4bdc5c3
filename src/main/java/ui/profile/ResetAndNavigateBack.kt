/*
 * Closes the unsaved-changes dialog by clearing its flag, then navigates back without submitting
 * the form.
 */
package ui.profile

import androidx.compose.runtime.MutableState
import shared.Base
import shared.navigateBack

internal class ResetAndNavigateBack(
    private val unsavedChangesDialog: MutableState<Boolean>,
    private val base: Base,
) : () -> Unit {

    override fun invoke() {
        unsavedChangesDialog.value = false
        base.navigateBack()
    }
}
