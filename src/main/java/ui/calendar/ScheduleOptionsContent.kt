package ui.calendar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import java.time.LocalDate
import shared.Base
import shared.formatted
import ui.common.ModalSheetState

/**
 * Composable that displays configurable options for a medication schedule,
 * such as frequency (days of the week) and date range.
 *
 * Renders three tappable items:
 *  - **Frequency** – opens [weekSheet] where the user selects which days the medication applies
 *  - **Usage from** – opens [datePickerSheetFrom] to set the start date (shows "Today" when it is today)
 *  - **Usage to** – opens [datePickerSheetTo] to set the end date (shows "Unlimited" when open-ended)
 *
 * @property medicineModel The in-progress [MedicineItemUI] whose schedule is being edited.
 * @property base Delegate used to launch coroutines.
 * @property weekSheet State holder for the modal sheet that displays the weekday picker.
 * @property datePickerSheetFrom State holder for the modal sheet that displays the start-date picker.
 * @property datePickerSheetTo State holder for the modal sheet that displays the end-date picker.
 *
 * @see ui.common.ModalSheetState
 */
class ScheduleOptionsContent(
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val weekSheet: ModalSheetState,
    private val datePickerSheetFrom: ModalSheetState,
    private val datePickerSheetTo: ModalSheetState,
) {

    /**
     * Renders the schedule options column with frequency, start date, and end date entries.
     *
     * Each entry launches its respective modal sheet on click.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            val frequencyTitle = stringResource(R.string.calendar_detail_frequency_title)
            // Exactly seven selected days collapse into the every-day label; any other count,
            // including zero, lists the days joined with ", ", so an empty selection shows an
            // empty string.
            val dayText = if (medicineModel.days.value.size == 7)
                stringResource(R.string.calendar_detail_every_day)
            else {
                // Keyed on base, so the day-label transform is rebuilt only when base changes, not
                // on every recomposition.
                remember(base) { DayOfWeekLabel(base) }.let { transform ->
                    medicineModel.days.value.joinToString(transform = transform)
                }
            }
            // Keyed on base and weekSheet so the click handler keeps the same identity across
            // recompositions.
            val onFrequencyClick = remember(base, weekSheet) { WeekSheetOpener(base, weekSheet) }

            CalendarOptionItem(frequencyTitle, dayText, onFrequencyClick)

            val usageFromTitle = stringResource(R.string.calendar_detail_usage_from)
            // Compared with the device's current date whenever this recomposes; any other date,
            // past or future, is shown formatted.
            val startText = if (medicineModel.startDate.value == LocalDate.now())
                stringResource(R.string.calendar_detail_today)
            else {
                medicineModel.startDate.value.formatted()
            }
            // The sheet is shown inside a coroutine launched through base because the click
            // handler itself is not suspending.
            val onStartDateClick = remember(base, datePickerSheetFrom) {{
                base.launch { datePickerSheetFrom.show() }
            }}

            CalendarOptionItem(usageFromTitle, startText, onStartDateClick)

            val usageToTitle = stringResource(R.string.calendar_detail_usage_to)
            // A null end date means the schedule is open-ended and shows the unlimited label.
            val endText = medicineModel.endDate.value?.formatted() ?: stringResource(R.string.calenda_detail_unilimited)
            val onEndDateClick = remember(base, datePickerSheetTo) { { base.launch { datePickerSheetTo.show() } } }

            CalendarOptionItem(usageToTitle, endText, onEndDateClick)
        }
    }
}
