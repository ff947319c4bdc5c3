/*
 * Shows the save button of the medicine edit form. Clicking it runs ValidateMedicineAction, which
 * checks the form and, if the form passes, starts a save whose progress and result come back
 * through dbMedicineQuery.
 */
package ui.calendar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.MedicineItem
import cz.belrorex.lekarna.R
import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.Loading
import ui.common.BenuTextButton
import ui.theme.body

@Composable
internal fun RowScope.SaveMedicineButton(
    medicineModel: MedicineItemUI,
    base: Base,
    scrollState: ScrollState,
    isEdit: Boolean,
    dbMedicineQuery: MutableState<GrState<ErrorWithMsg, MedicineItem>?>,
    alarmPermissionDialog: MutableState<Boolean>
) {
    BenuTextButton(
        text = stringResource(R.string.calendar_edit_save),
        modifier = Modifier.padding(horizontal = 8.dp),
        enabled =  dbMedicineQuery.value != Loading,
        style = body,
        onClick = remember(medicineModel, base, scrollState, isEdit, dbMedicineQuery, alarmPermissionDialog) {
            ValidateMedicineAction(medicineModel, base, scrollState, isEdit, dbMedicineQuery, alarmPermissionDialog)
        }
    )
}
