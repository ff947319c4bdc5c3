/*
 * Sets a new start time, in epoch milliseconds, on every daily dosage sharing the captured
 * dosage's title, assigning a rebuilt list.
 */
package ui.calendar

import core.MedicineDosage

internal class UpdateDosageTime(
    private val medicineModel: MedicineItemUI,
    private val medicineDosage: MedicineDosage
) : (Long) -> Unit {
    override fun invoke(newTime: Long) {
        medicineModel.dailyDosages.value = medicineModel.dailyDosages.value.map {
            if (it.title == medicineDosage.title) {
                it.copy(startTime = newTime)
            } else
                it
        }
    }
}
