/*
 * Applies a chosen Dosage amount to a medicine's UI state, then closes the injection picker. Each
 * invocation reads the selected MedicineDosage, updates the hourly dosage or the matching daily
 * entries, and hides the picker via base.launch.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.Dosage
import core.MedicineDosage
import shared.Base
import ui.common.ModalSheetState

class ApplyDosageAction(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val medicineModel: MedicineItemUI,
    private val dosage: Dosage,
    private val base: Base,
    private val injectionPicker: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        val currentValue: MedicineDosage? = currentDosage.value
        val currentTitle: String? = currentValue?.title

        // A titled dosage belongs to the daily list; otherwise the hourly dosage is updated
        if (currentValue == null || currentTitle == null || currentTitle.isEmpty()) {
            // If hourlyDosage is null, the safe call leaves it null and the amount is dropped.
            medicineModel.hourlyDosage.value =
                medicineModel.hourlyDosage.value?.copy(amount = dosage)
        } else {
            medicineModel.dailyDosages.value =
                medicineModel.dailyDosages.value.map { dailyDosage ->
                    if (dailyDosage.title != currentTitle)
                        dailyDosage
                    else dailyDosage.copy(amount = dosage)
                }
        }

        base.launch {
            injectionPicker.hide()
        }
    }
}
