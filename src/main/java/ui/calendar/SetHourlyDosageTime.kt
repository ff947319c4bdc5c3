/*
 * Handles a time picked in the time picker: it closes the picker and replaces the hourly dosage.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.MedicineDosage
import java.time.LocalDate
import java.time.LocalTime
import shared.toEpochMilliseconds

internal class SetHourlyDosageTime(
    private val showTimePicker: MutableState<Boolean>,
    private val medicineModel: MedicineItemUI,
    private val dosage: MedicineDosage,
) : (LocalTime) -> Unit {
    override fun invoke(newTime: LocalTime) {
        showTimePicker.value = false
        // The date comes from LocalDate.now(), not from the old dosage, so picking 08:30 stores
        // today at 08:30 as epoch milliseconds.
        medicineModel.hourlyDosage.value = dosage.copy(
            startTime = LocalDate.now().atTime(newTime).toEpochMilliseconds(),
        )
    }
}
