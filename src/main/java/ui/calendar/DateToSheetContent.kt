/*
 * Builds the bottom-sheet body for choosing the date a medicine is taken until. It has the same
 * layout as the start-date sheet, with a header and then a date picker opening on today, and each
 * picked date is written straight into the model's end date.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import cz.belrorex.lekarna.R

import java.time.LocalDate

import shared.Base

import ui.common.ModalSheetState
import ui.theme.white

internal class DateToSheetContent(
    private val base: Base,
    private val state: ModalSheetState,
    private val medicineModel: MedicineItemUI,
) {
    /**
     * Like the start-date sheet, this is an extension on ColumnScope and must be invoked within a
     * column's content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column (
            modifier = Modifier.background(white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // text header
            val title = stringResource(R.string.calendar_edit_take_to)
            CalendarBottomSheetHeader(base = base, title = title, state = state)
            DatePicker(
                initialDate = LocalDate.now(),
                onPicked = { date ->
                    medicineModel.endDate.value = date
                },
                onDismiss = { base.launch { state.hide() } },
                pickerType = PickerType.DATE_TO,
                earliestDate = medicineModel.startDate.value
            )
        }
    }
}
