/*
 * Returns a callback that replaces the medicine's days value with the result of toggling the given
 * day.
 */
package ui.calendar

import core.DayOfWeek
import shared.toggle

internal fun toggleDayAction(
    medicineModel: MedicineItemUI,
    day: DayOfWeek,
): () -> Unit = {
    medicineModel.days.value = medicineModel.days.value.toggle(day)
}
