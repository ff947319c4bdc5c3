/*
 * Replaces the amount on every daily dosage whose title equals the captured dosage's title,
 * assigning a new list rather than editing in place.
 */
package ui.calendar

import core.Dosage
import core.MedicineDosage

internal class UpdateDosageAmount(
    private val medicineModel: MedicineItemUI,
    private val medicineDosage: MedicineDosage
) : (Dosage) -> Unit {
    override fun invoke(newDosage: Dosage) {
        medicineModel.dailyDosages.value = medicineModel.dailyDosages.value.map {
            if (it.title == medicineDosage.title) {
                it.copy(amount = newDosage)
            } else
                it
        }
    }
}
