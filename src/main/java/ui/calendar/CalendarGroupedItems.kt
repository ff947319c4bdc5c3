/*
 * Publishes medicine dosages grouped by calendar day as produced Compose state for the calendar
 * screen.
 */
package ui.calendar

import androidx.compose.runtime.ProduceStateScope
import core.MedicineItem
import core.UIDosage
import core.groupAndSortByDay
import java.time.LocalDate

// Only periodically taken medicines are grouped into calendar days.
internal suspend fun ProduceStateScope<Map<LocalDate, List<UIDosage>>>.calendarGroupedItems(
    medicineItems: List<MedicineItem>
) {
    // Empty input skips filtering and grouping and produces an empty map directly.
    value = if (medicineItems.isNotEmpty()) medicineItems.filter(MedicineItem::periodically).groupAndSortByDay()
    else emptyMap()
}
