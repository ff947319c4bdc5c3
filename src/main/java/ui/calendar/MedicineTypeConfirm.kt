/*
 * Done-button handler that commits the draft medicine form to the model and then hides the form
 * sheet in a launched coroutine.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineForm

import shared.Base

import ui.common.ModalSheetState

internal class MedicineTypeConfirm(
    private val medicineModel: MedicineItemUI,
    private val localSelected: MutableState<MedicineForm>,
    private val base: Base,
    private val medicineTypeSheet: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        // resetDosages gets the draft before form is reassigned, so it runs while the model still
        // holds the old form.
        medicineModel.resetDosages(localSelected.value)
        medicineModel.form.value = localSelected.value
        base.launch { hideMedicineTypeSheet(medicineTypeSheet) }
    }
}
