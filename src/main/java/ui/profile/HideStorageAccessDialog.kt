/*
 * Clears the storage-access dialog flag, the same Compose state DiskPermissionResult sets.
 */
package ui.profile

import androidx.compose.runtime.MutableState

internal class HideStorageAccessDialog(
    private val showStorageAccessDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showStorageAccessDialog.value = false
    }
}
