/*
 * Records the dosage being edited, then opens the picker sheet for the medicine's form.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineDosage

import shared.Base

import ui.common.ModalSheetState

internal class OnFormDosageSelected(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val dosage: MedicineDosage,
    private val base: Base,
    private val medicineModel: MedicineItemUI,
    private val tabletPicker: ModalSheetState,
    private val sirupPicker: ModalSheetState,
    private val injectionPicker: ModalSheetState
) : () -> Unit {
    override fun invoke() {
        currentDosage.value = dosage
        // showPickerForForm is a suspend function, so it runs in a coroutine from base.launch; for
        // forms other than TBL, SIR or INJ only the selection changes.
        base.launch {
            showPickerForForm(
                medicineModel = medicineModel,
                tabletPicker = tabletPicker,
                sirupPicker = sirupPicker,
                injectionPicker = injectionPicker
            )
        }
    }
}
