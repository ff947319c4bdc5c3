/*
 * Renders one calendar day in a lazy list: a heading with the localized weekday name and
 * day.month, then that day's dosages bucketed by start time formatted as HH:mm. A bucket with
 * several dosages becomes one group row, labelled with a pluralized count and the time, that opens
 * the matching medicines together. A single dosage becomes its own row that opens that medicine's
 * detail. Each row is disabled once its time on this date is earlier than now.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.MedicineItem
import core.UIDosage
import cz.belrorex.lekarna.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import shared.Plural
import shared.dateTimeFormatted
import shared.formatted
import shared.toDateTime
import shared.toLocalTime
import ui.common.Text_FootnoteGrayDark
import ui.theme.white

@Composable
fun LazyItemScope.CalendarDayItem(
    date: LocalDate,
    dosages: List<UIDosage>,
    goToGroupMedicines: (List<MedicineItem>) -> Unit,
    medicineItems: List<MedicineItem>,
    goToMedicineDetail: (Boolean, MedicineItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text_FootnoteGrayDark(
            text = date
                .let {
                    // The Java getter gives a platform type, so a null branch is allowed; it
                    // yields an empty name and the heading then starts with a space.
                    val dayName = when (it.dayOfWeek) {
                        DayOfWeek.MONDAY -> stringResource(R.string.week_day_monday_full)
                        DayOfWeek.TUESDAY -> stringResource(R.string.week_day_tuesday_full)
                        DayOfWeek.WEDNESDAY -> stringResource(R.string.week_day_wednesday_full)
                        DayOfWeek.THURSDAY -> stringResource(R.string.week_day_thursday_full)
                        DayOfWeek.FRIDAY -> stringResource(R.string.week_day_friday_full)
                        DayOfWeek.SATURDAY -> stringResource(R.string.week_day_saturday_full)
                        DayOfWeek.SUNDAY -> stringResource(R.string.week_day_sunday_full)
                        null -> ""
                    }

                    "$dayName ${it.formatted("dd.MM")}"
                },
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, bottom = 4.dp)
        )
        // Dosages sharing the same start time are shown as one group
        dosages
            .groupBy {
                // The key is only the HH:mm text, so dosages that differ in seconds or date share
                // a bucket; groupBy keeps first-seen order.
                return@groupBy it.dosage.startTime.toDateTime().dateTimeFormatted("HH:mm")
            }
            .forEach { dosages1 ->
                fun onItemClick() {
                    // Medicines come back in medicineItems order, and ids with no matching
                    // medicine are dropped.
                    val items = dosages1.value.let {
                        val ids = it.map { it.medicineItemId }
                        return@let medicineItems.filter { it.id in ids }
                    }

                    return goToGroupMedicines(items)
                }

                fun isInPast(): Boolean {
                    // The HH:mm key is parsed back to a time and placed on this row's date, so
                    // whether a row is past depends on the displayed day, not the dosage's own
                    // start date.
                    val time = dosages1.key.toLocalTime()
                    return date.atTime(time).isBefore(LocalDateTime.now())
                }

                @Composable
                fun invoke() {
                    // For example, three dosages at 08:00 give "3", the plural form chosen for 3,
                    // then "· 08:00".
                    if (dosages1.value.size > 1) {
                        return DosageGroupCalendarItem(
                            disabled = isInPast(),
                            timeFormatted = "${dosages1.value.size} ${
                                Plural(
                                    one = R.string.medication_calendar_drug_one,
                                    few = R.string.medication_calendar_drug_few,
                                    other = R.string.medication_calendar_drug_many
                                ).formatted(
                                    dosages1.value.size
                                )
                            } · ${dosages1.key}",
                            medicines = dosages1.value,
                            onClick = ::onItemClick
                        )
                    } else {
                        // If no medicine matches the dosage's id, the click does nothing; the
                        // boolean is true only when medicineItems holds exactly one entry.
                        return DosageCalendarItem(
                            disabled = isInPast(), dosage = dosages1.value.first(),
                            onClick = {
                                medicineItems
                                    .find { it.id == dosages1.value.first().medicineItemId }
                                    ?.let { goToMedicineDetail(medicineItems.size == 1, it) }
                            }
                        )
                    }
                }

                invoke()
            }
    }
}
