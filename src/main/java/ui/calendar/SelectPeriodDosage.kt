/*
 * Records the dosage whose period is being edited, then opens the period picker sheet in a
 * coroutine, since showPeriodPicker is a suspend function.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineDosage

import shared.Base

import ui.common.ModalSheetState

internal class SelectPeriodDosage(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val dosage: MedicineDosage,
    private val base: Base,
    private val periodPickerSheet: ModalSheetState
) : () -> Unit {
    override fun invoke() {
        currentDosage.value = dosage
        base.launch {
            showPeriodPicker(periodPickerSheet)
        }
    }
}
