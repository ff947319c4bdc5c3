/*
 * Writes the detail's id into the shared delete-dialog state, which the confirm action later reads
 * and the clear action resets.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import core.ErpDetail
import core.ErpId

internal class SelectDeleteAction(
    private val deleteDialog: MutableState<ErpId?>,
    private val detail: ErpDetail
) : () -> Unit {
    override fun invoke() {
        deleteDialog.value = detail.id
    }
}
