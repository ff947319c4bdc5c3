/*
 * Lays out a bottom sheet for choosing days of the week for medicineModel: a header, one checkable
 * row per DayOfWeek entry, then a done button. Each row's checked state is read from
 * medicineModel.days, and its change callback comes from toggleDayAction. The button's callback
 * comes from hideWeekSheetAction, built with the same sheet state the header receives.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.DayOfWeek

import cz.belrorex.lekarna.R

import shared.Base
import shared.paddingH

import ui.common.BenuCheck
import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.theme.white

@Composable
fun ColumnScope.MedicineWeekSheetContent(
    base: Base,
    state: ModalSheetState,
    medicineModel: MedicineItemUI,

    ) {
    Column(
        modifier = Modifier.background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        CalendarBottomSheetHeader(
            base = base,
            title = stringResource(R.string.calendar_detail_frequency_title),
            state = state,
        )

        // Rows follow the declaration order of DayOfWeek.entries, so reordering that enum reorders
        // the sheet.
        DayOfWeek.entries.forEach { week ->
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // remember is keyed on model and day, so each row keeps one callback instance
                    // across recompositions until either key changes.
                    BenuCheck(
                        checked = week in medicineModel.days.value,
                        onCheckedChange = remember(medicineModel, week) { toggleDayAction(medicineModel, week) },
                    ) {
                        dayNameLabel(week)
                    }
                }
                // A 1 dp divider follows every day, including the last one before the button.
                Divider(
                    modifier = Modifier.paddingH(16.dp).fillMaxWidth().height(1.dp),
                )
            }
        }

        // The callback is remembered against base and state, so it is recreated only when either
        // of them changes.
        SubmitButton(
            modifier = Modifier.paddingH(16.dp, 56.dp, 16.dp),
            text = stringResource(R.string.calendar_edit_done),
            onClick = remember(base, state) { hideWeekSheetAction(state, base) }
        )
    }
}
