/*
 * Renders a trash icon button that, when clicked, stores this detail's id in the shared
 * delete-dialog state to mark it as the prescription to delete.
 */
package ui.pharmacies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import core.ErpDetail
import core.ErpId
import cz.belrorex.lekarna.R
import ui.common.BenuIconButton

@Composable
internal fun DeleteIcon(deleteDialog: MutableState<ErpId?>, detail: ErpDetail) {
    BenuIconButton(R.drawable.ic_trash, SelectDeleteAction(deleteDialog, detail))
}
