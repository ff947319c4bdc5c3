/*
 * Invoked as a no-argument callback, it writes the chosen Dosage into the medicine model's state
 * and then hides the picker sheet through base.launch.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.Dosage
import core.MedicineDosage
import shared.Base
import ui.common.ModalSheetState

class UpdateDosagesAction(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val medicineModel: MedicineItemUI,
    private val dosage: Dosage,
    private val base: Base,
    private val sirupPicker: ModalSheetState
) : () -> Unit {

    override fun invoke() {
        updateDosages()
    }

    private fun updateDosages(){
        val dosage1 = currentDosage.value

        val title = dosage1?.title
        // A null selection or an empty title uses the hourly branch: a title of "" updates
        // hourlyDosage, not the daily list.
        if (dosage1 != null && title?.isNotEmpty() == true){
            // Apply the picked dosage to the daily entry whose title matches the current selection
            medicineModel.dailyDosages.value = medicineModel.dailyDosages.value.map { m ->
                if(m.title == (currentDosage.value?.title ?: "")){
                    // Every entry with the matching title gets the amount, so duplicate titles are
                    // all updated.
                    m.copy(amount = dosage)
                }else m
            }
        }else{
            // A null hourlyDosage stays null.
            val item = medicineModel.hourlyDosage.value?.copy(amount = dosage)
            medicineModel.hourlyDosage.value = item

        }

        // The sheet is hidden after either state update.
        base.launch{
            sirupPicker.hide()
        }
    }
}
