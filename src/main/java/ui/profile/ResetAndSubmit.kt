/*
 * Clears the unsaved-changes dialog flag, then submits the form model with the given inbox id.
 */
package ui.profile

import androidx.compose.runtime.MutableState
import java.util.UUID

internal class ResetAndSubmit(
    private val unsavedChangesDialog: MutableState<Boolean>,
    private val model: PersonalInfoUI,
    private val inbox: UUID,
) : () -> Unit {

    override fun invoke() {
        unsavedChangesDialog.value = false
        submit(model, inbox)
    }
}
