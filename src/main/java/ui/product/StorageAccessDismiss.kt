/*
 * Hides the storage access dialog by setting its shared visibility flag to false; unlike
 * StorageAccessSettingsClick, it opens no settings.
 */
package ui.product

import androidx.compose.runtime.MutableState

/**
 * Dismiss the dialog without action.
 */
class StorageAccessDismiss : Function0<Unit> {
    constructor(showStorageAccessDialog: MutableState<Boolean>) : super() {
        this.showStorageAccessDialog = showStorageAccessDialog
    }

    private val showStorageAccessDialog: MutableState<Boolean>

    override fun invoke() {
        this.showStorageAccessDialog.value = false
    }
}
