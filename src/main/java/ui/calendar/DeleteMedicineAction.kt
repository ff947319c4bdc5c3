/*
 * Deletes one medicine item when called as a plain callback. The item must have an id, or nothing
 * happens. Otherwise base.launch runs deleteMedicineAndNotify with the captured item, state holder
 * and listener.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineItem

import shared.Base
import shared.ErrorWithMsg
import shared.GrState

internal class DeleteMedicineAction(
    private val medicineItem: MedicineItem,
    private val base: Base,
    private val dbMedicineDelete: MutableState<GrState<ErrorWithMsg, Boolean>>,
    private val onItemDelete: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        confirmDelete()
    }

    fun confirmDelete() {
        // Capture params
        val item = medicineItem
        val ctx = base
        val del = dbMedicineDelete
        val consumer = onItemDelete

        // Delete item
        if (medicineItem.id != null) {
            // This is reached only for a non-null id, which the !! in deleteMedicineAndNotify
            // depends on.
            base.launch {
                deleteMedicineAndNotify(
                    base = ctx,
                    medicineItem = item,
                    dbMedicineDelete = del,
                    onItemDelete = consumer,
                )
            }
        }
    }
}
