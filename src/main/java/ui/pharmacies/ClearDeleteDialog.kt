/*
 * Dismisses the delete dialog by clearing the selected prescription id, without sending any
 * message.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import core.ErpId

internal class ClearDeleteDialog(
    private val deleteDialog: MutableState<ErpId?>
) : () -> Unit {
    override fun invoke() {
        deleteDialog.value = null
    }
}
