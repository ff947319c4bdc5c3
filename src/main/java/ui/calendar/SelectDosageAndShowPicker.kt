/*
 * Records the dosage being edited and opens the picker sheet for the medicine's form, like
 * OnFormDosageSelected but choosing the sheet here.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineDosage
import core.MedicineForm

import shared.Base

import ui.common.ModalSheetState

internal class SelectDosageAndShowPicker(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val medicineDosage: MedicineDosage,
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val tabletPicker: ModalSheetState,
    private val sirupPicker: ModalSheetState,
    private val injectionPicker: ModalSheetState
) : () -> Unit {
    override fun invoke() {
        currentDosage.value = medicineDosage
        // The form is read when invoked; TBL hands a TabletPickerShower to base.launch, SIR and
        // INJ launch inline blocks, and any other form leaves only the selection set.
        when (medicineModel.form.value) {
            MedicineForm.TBL ->
                base.launch(TabletPickerShower(tabletPicker))
            MedicineForm.SIR ->
                base.launch {
                    showSirupPicker(sirupPicker)
                }
            MedicineForm.INJ ->
                base.launch {
                    showInjectionPicker(injectionPicker)
                }
            else -> {
                // other forms have no picker
            }
        }
    }
}
