/*
 * Builds the bottom-sheet body for choosing the date a medicine is taken from: a header bound to
 * the sheet state, then a date picker that opens on today. The picked date goes to the callback
 * built by medicineStartDateSelected.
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

internal class DateFromSheetContent(
    private val base: Base,
    private val state: ModalSheetState,
    private val medicineModel: MedicineItemUI,
) {
    /**
     * Declared as an extension on ColumnScope, so it can only be invoked from inside a column's
     * content, where it adds its own nested white column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column (
            modifier = Modifier.background(white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // text header
            val title = stringResource(R.string.calendar_edit_take_from)
            CalendarBottomSheetHeader(base = base, title = title, state = state)
            DatePicker(
                initialDate = LocalDate.now(),
                onPicked = medicineStartDateSelected(medicineModel),
                onDismiss = { base.launch { state.hide() } },
                pickerType = PickerType.DATE_FROM
            )
        }
    }
}
