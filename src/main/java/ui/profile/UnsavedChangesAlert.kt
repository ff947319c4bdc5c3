/*
 * Shows the unsaved-changes alert. Confirming clears the dialog flag and submits the form, while
 * dismissing clears it and navigates back without submitting.
 */
package ui.profile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.Base
import ui.common.BenuAlert

@Composable
internal fun AnimatedVisibilityScope.UnsavedChangesAlert(
    unsavedChangesDialog: MutableState<Boolean>,
    base: Base,
    model: PersonalInfoUI,
    inbox: UUID,
) {
    BenuAlert(
        title = stringResource(R.string.personal_info_unsaved_title),
        message = stringResource(R.string.personal_info_unsaved_msg),
        okText = stringResource(R.string.personal_info_unsaved_save),
        cancelText = stringResource(R.string.global_continue),
        onConfirm = ResetAndSubmit(unsavedChangesDialog, model, inbox),
        onDismiss = remember(unsavedChangesDialog, base) {
            ResetAndNavigateBack(unsavedChangesDialog, base)
        }
    )
}
