/*
 * Runs the database delete for the item's id and reports its state into dbMedicineDelete, then
 * calls onItemDelete.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineItem
import core.deleteMedicine

import shared.Base
import shared.ErrorWithMsg
import shared.GrState

internal suspend fun deleteMedicineAndNotify(
    base: Base,
    medicineItem: MedicineItem,
    dbMedicineDelete: MutableState<GrState<ErrorWithMsg, Boolean>>,
    onItemDelete: () -> Unit,
) {
    // The id must be non-null here; DeleteMedicineAction checks it before launching.
    deleteMedicine(
        base.context,
        medicineItem.id!!,
        dbMedicineDelete,
    )
    onItemDelete()
}
