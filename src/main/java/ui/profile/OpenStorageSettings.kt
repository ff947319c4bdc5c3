/*
 * A callback that closes the storage access dialog and then opens the app's settings screen
 * through openApplicationSettings with the base context.
 */
package ui.profile

import androidx.compose.runtime.MutableState

import shared.Base
import shared.openApplicationSettings

private class OpenStorageSettings(
    private val showStorageAccessDialog: MutableState<Boolean>,
    private val base: Base,
) : () -> Unit {
    override fun invoke() {
        showStorageAccessDialog.value = false
        openApplicationSettings(base.context)
    }
}
