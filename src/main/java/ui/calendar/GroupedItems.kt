package ui.calendar

import androidx.compose.runtime.ProduceStateScope
import core.MedicineItem
import core.UIDosage
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Builds the per-day dosage map on the IO dispatcher and publishes it as the produced state.
suspend fun ProduceStateScope<Map<LocalDate, List<UIDosage>>>.groupedItems(
	medicineItems: List<MedicineItem>,
) {
	// Builds the whole map off the main thread and assigns it once, so the state goes straight
	// from its previous value to the finished map.
	withContext(Dispatchers.IO) { calendarGroupedItems(medicineItems) }
}
