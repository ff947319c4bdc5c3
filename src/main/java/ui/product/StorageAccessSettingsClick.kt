/*
 * Handles the dialog's settings choice: it first hides the dialog through its shared flag, then
 * opens the application settings using the context held by base.
 */
package ui.product

import androidx.compose.runtime.MutableState

import shared.Base
import shared.openApplicationSettings

/**
 * Hides the storage access dialog and opens the application settings.
 */
class StorageAccessSettingsClick : Function0<Unit> {
    constructor(showStorageAccessDialog: MutableState<Boolean>, base: Base) : super() {
        this.showStorageAccessDialog = showStorageAccessDialog
        this.base = base
    }

    private val showStorageAccessDialog: MutableState<Boolean>

    private val base: Base

    override fun invoke() {
        this.showStorageAccessDialog.value = false
        // The context is read from base at click time, not at construction.
        openApplicationSettings(this.base.context)
    }
}
