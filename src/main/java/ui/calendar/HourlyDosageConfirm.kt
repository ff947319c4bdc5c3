/*
 * Confirms the period picked in a sheet: it parses `selected` with `toInt` (which throws on
 * non-numeric text) into `hourlyDosage`'s period, leaving it null when unset, then hides the
 * sheet.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import shared.Base

import ui.common.ModalSheetState

class HourlyDosageConfirm(
    private val medicineModel: MedicineItemUI,
    private val selected:MutableState<String>,
    private val thisBase: Base,
    private val periodPickerSheet:ModalSheetState
) : Function0<Unit> {
    override fun invoke() {
        medicineModel.hourlyDosage.value = medicineModel.hourlyDosage.value?.copy(period = selected.value.toInt())
        thisBase.launch { periodPickerSheet.hide() }
    }
}
