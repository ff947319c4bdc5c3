/*
 * Bottom sheet content for choosing the hour interval between doses. A scrolling column shows a
 * header, a vertical picker of 1 to 23 with plural labels laid over it, and a submit button. The
 * picker writes each chosen entry into local string state through PeriodValueSelected, and the
 * labels read that same state. Submitting copies it into the medicine's hourly dosage and launches
 * PeriodAndAmountSheetHide to close the sheet.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import shared.Base
import shared.every_plural
import shared.formatted
import shared.hour_plural
import shared.mutable
import shared.paddingH

import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.common.VerticalPicker
import ui.theme.white
import ui.theme.bodyBlue

internal class PeriodPickerContent(private val base: Base,
                                   private val periodPickerSheet: ModalSheetState,
                                   private val medicineModel: MedicineItemUI
) {
	// Content of the sheet that picks the number of hours between doses
	val content: @Composable ColumnScope.() -> Unit = {
		val modifier = Modifier.background(white).verticalScroll(rememberScrollState()).imePadding()
		val base = base
		val periodPickerSheet = periodPickerSheet
		val medicineModel = medicineModel
		Column(modifier)
		{
			// Local selection that the labels show and submit saves; it starts as "1".
			val selectedValue = mutable("1")
			val values = (1..23).map { it.toString() }
			CalendarBottomSheetHeader(base, stringResource(R.string.calendar_edit_hours), periodPickerSheet)
			Box {
				val modifier = Modifier
				// The picker reports an index, which is mapped back through this same list.
				// Recreated when the stored period changes, so the picker opens on it.
				key(medicineModel.hourlyDosage.value?.period) {
					// A stored period of 6 becomes the string "6", which is index 5 in the list; a
					// null period becomes the string "null", which is not in the list.
					VerticalPicker(values = values, selectedIndex = values.getIndexOr0(medicineModel.hourlyDosage.value?.period.toString()), onValueChange = PeriodValueSelected(selectedValue, values))
				}
				Row(modifier.fillMaxWidth().paddingH(16.dp).align(Alignment.Center), horizontalArrangement = Arrangement.SpaceBetween) {
					// toIntOrNull passes null to the formatter for a non-numeric selection instead
					// of throwing.
					Text(every_plural.formatted(selectedValue.value.toIntOrNull()), modifier.paddingH(16.dp), style = bodyBlue)
					Text(hour_plural.formatted(selectedValue.value.toIntOrNull()), modifier.paddingH(16.dp), style = bodyBlue)
				}
			}
			SubmitButton(Modifier.padding(16.dp), stringResource(R.string.calendar_edit_done)) {
				// Only updates an existing hourly dosage; the selection holds "1" or a list entry,
				// so toInt gets a number from 1 to 23.
				medicineModel.hourlyDosage.value = medicineModel.hourlyDosage.value?.copy(period = selectedValue.value.toInt())
				// Closing goes through base.launch with the same hide block that the
				// period-and-amount confirm action uses.
				base.launch(PeriodAndAmountSheetHide(periodPickerSheet))
			}
		}
	}
}
