/*
 * Opens whichever of the three picker sheets matches the medicine's current form;
 * OnFormDosageSelected calls it from a coroutine.
 */
package ui.calendar

import core.MedicineForm

import ui.common.ModalSheetState

internal suspend fun showPickerForForm(
    medicineModel: MedicineItemUI,
    tabletPicker: ModalSheetState,
    sirupPicker: ModalSheetState,
    injectionPicker: ModalSheetState
) {
    // Any form besides TBL, SIR and INJ returns without showing a sheet.
    when (medicineModel.form.value) {
        MedicineForm.TBL -> {
            tabletPicker.show()
        }
        MedicineForm.SIR -> {
            sirupPicker.show()
        }
        MedicineForm.INJ -> {
            injectionPicker.show()
        }
        else -> {
            // other forms have no picker
        }
    }
}
