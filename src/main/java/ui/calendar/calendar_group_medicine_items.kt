/*
 * Shows the given medicines as a gray, vertically scrolling list of rows under a toolbar titled
 * from a string resource. Tapping a row hands that medicine to goToMedicineDetail.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.MedicineItem
import cz.belrorex.lekarna.R
import ui.common.ColumnToolbar
import ui.theme.grayBackground

@Composable
fun CalendarGroupMedicineItemsScreen(
	medicines: List<MedicineItem>,
	goToMedicineDetail: (Boolean, MedicineItem) -> Unit,
) {
	ColumnToolbar(stringResource(R.string.medication_calendar_toolbar), scrollable = false) {
		// fillMaxSize paints the gray background over the whole area even when the list is short.
		// verticalScroll with remembered state keeps the scroll position across recompositions.
		Column(
			modifier = Modifier.fillMaxSize().background(grayBackground).verticalScroll(rememberScrollState()),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// Rows follow the order of the medicines list, and each click lambda captures its own
			// medicine.
			for (medicine in medicines) {
				// The flag is true only when exactly one medicine is listed; an empty list draws
				// no rows.
				MedicineListItem(medicine) { goToMedicineDetail(medicines.size == 1, medicine) }
				// The 8 dp gap follows every row, including the last one.
				Spacer(Modifier.height(8.dp))
			}
		}
	}
}
