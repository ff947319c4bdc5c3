/*
 * Returns a handler that stores the picked date, or today when null, as startDate.
 */
package ui.calendar

import java.time.LocalDate

fun medicineStartDateSelected(
    medicineModel: MedicineItemUI,
) = { date: LocalDate? ->
    medicineModel.startDate.value = date ?: LocalDate.now()
}
