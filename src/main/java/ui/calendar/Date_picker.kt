/*
 * Renders a calendar date picker in Compose, with a month grid, previous and next month
 * navigation, an optional year wheel and confirm buttons. Four pieces of state drive it: the
 * selected day `date`, the displayed month `calDate`, the `pickingYear` mode flag and the wheel's
 * `selectedYear`. Tapping a day changes only `date`, and the arrows change only `calDate`. The
 * "Hotovo" button either reports `date` through `onPicked` and then calls `onDismiss`, or, in year
 * mode, copies the wheel's year into `calDate` and returns to the grid.
 */
package ui.calendar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.DayOfWeek

import cz.belrorex.lekarna.R

import java.time.LocalDate
import java.util.Locale

import shared.paddingH
import shared.saveable
import shared.verticalScroll

import ui.common.BenuIconButton
import ui.common.Butt
import ui.common.SubmitButton
import ui.common.VerticalPicker
import ui.theme.blue
import ui.theme.footnote
import ui.theme.gray
import ui.theme.green
import ui.theme.greenLight
import ui.theme.spacedBy8

@Composable
fun DatePicker(
    initialDate: LocalDate = LocalDate.now(),
    onPicked: (LocalDate?) -> Unit,
    canSelectFuture: Boolean = true,
    onDismiss: () -> Unit,
    pickerType: PickerType,
    earliestDate: LocalDate? = null
) {

    // The selected day and the displayed month are kept apart, so browsing other months leaves the
    // selection unchanged.
    val (date, setDate) = saveable(initialDate)
    val (calDate, setCalDate) = saveable(initialDate)
    val pickingYear = saveable(false)
    // Holds a whole date seeded from `date`, but only its year is read, when "Hotovo" is pressed
    // in year mode.
    var selectedYear by saveable(date)

    // Index 0 is 1900 and the last entry is the current year.
    val yearList = (1900..LocalDate.now().year).toList().map { it.toString() }

    Column(Modifier.verticalScroll()) {
        AnimatedVisibility(pickingYear.value) {
            VerticalPicker(
                values = yearList,
                selectedIndex = yearList.indexOf(calDate.year.toString()),
                visibleItems = 5
            ) {
                // Built from `date` rather than `calDate`, and `withYear` clamps invalid days,
                // e.g. 29 February moved to 2023 becomes 28 February; only the year survives.
                selectedYear = date.withYear(yearList[it].toInt())
            }
        }
        AnimatedVisibility(!pickingYear.value) {
            Column(
                Modifier.paddingH(
                    if (pickerType == PickerType.NONE) 8.dp else 16.dp,
                    if (pickerType == PickerType.NONE) 8.dp else 16.dp
                )
            ) {
                Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
                    Butt(
                        Modifier
                            .weight(1F)
                            .padding(start = if (pickerType == PickerType.NONE) 8.dp else 0.dp),
                        text = "${stringResource(monthName[calDate.month.ordinal])} ${calDate.year}".uppercase(Locale.getDefault()),
                        onClick = remember(pickerType, pickingYear) { { if (pickerType == PickerType.NONE) pickingYear.value = true } }
                    )
                    BenuIconButton(
                        icon = R.drawable.ic_chevron_left,
                        onClick = { setCalDate(calDate.minusMonths(1)) }
                    )
                    // The left chevron turned 180 degrees serves as the next-month arrow.
                    BenuIconButton(
                        icon = R.drawable.ic_chevron_left,
                        modifier = Modifier.rotate(180F),
                        onClick = { setCalDate(calDate.plusMonths(1)) }
                    )
                }
                val max = calDate.lengthOfMonth()
                // Counts the days between Monday and the 1st, as ISO `dayOfWeek.value` runs from
                // Monday = 1 to Sunday = 7.
                val min = calDate.withDayOfMonth(1).dayOfWeek.value - 1L
                // six full weeks starting on the Monday before the first of the month
                val chunks = toList(calDate.withDayOfMonth(1).minusDays(min)..calDate.withDayOfMonth(max).plusDays(42-(max+min))).chunked(7)
                Column(verticalArrangement = spacedBy8, horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(
                        Modifier.fillMaxWidth(),
                        Arrangement.SpaceBetween,
                        Alignment.Top
                    ) {
                        for (day in DayOfWeek.entries) {
                            // Header cells use the same 40 dp size as day cells, so the labels
                            // line up with the grid columns.
                            Box(Modifier.size(40.dp), Alignment.TopStart) {
                                Text(
                                    text = stringResource(day.shortName).uppercase(),
                                    modifier = Modifier.align(Alignment.Center),
                                    style = footnote.copy(color = gray)
                                )
                            }
                        }
                    }
                    for (i in 0..5) {
                        Row(
                            Modifier.fillMaxWidth(),
                            Arrangement.SpaceBetween,
                            Alignment.Top
                        ) {
                            val chunk = chunks.getOrNull(i)
                            if (chunk == null)Box(Modifier.size(40.dp))
                            else for (dt in chunk) {
                                // Days belonging to the neighbouring months are drawn as blank 40
                                // dp boxes, which keeps the columns aligned. For example, with
                                // `canSelectFuture` false and no `earliestDate`, a day 17 years
                                // ago is enabled and a day 10 years ago is not. The click handler
                                // repeats the `enabled` test because `Day` stays clickable even
                                // when it is shown as disabled.
                                if (dt.month == calDate.month) {
                                    // dates more than 16 years back are selectable even when future dates are not
                                    Day(
                                        day = dt.dayOfMonth,
                                        enabled = (earliestDate == null || !dt.isBefore(earliestDate)) && (dt.isBefore(LocalDate.now().minusYears(16)) || canSelectFuture),
                                        isSelected = date == dt,
                                        onClick = {
                                            if ((earliestDate == null || !dt.isBefore(earliestDate)) && (dt.isBefore(LocalDate.now().minusYears(16)) || canSelectFuture)) setDate(
                                                dt
                                            )
                                        }
                                    )
                                } else {
                                    Box(Modifier.size(40.dp))
                                }
                            }
                        }
                    }
                }
            }
        }
        // Appears only for DATE_FROM and DATE_TO and is labelled "today" or "unlimited". It resets
        // both dates to `initialDate`, reports null and dismisses.
        if (pickerType != PickerType.NONE)SubmitButton(
            modifier = Modifier.paddingH(16.dp, bottom = 16.dp),
            backgroundColor = green,
            contentColor = greenLight,
            text = when (pickerType) {
                PickerType.DATE_FROM -> stringResource(R.string.calendar_detail_today)
                PickerType.DATE_TO -> stringResource(R.string.calenda_detail_unilimited)
                else -> ""
            },
            onClick = {
                setDate(initialDate)
                setCalDate(initialDate)
                onPicked(null)
                onDismiss()
            }
        )
        SubmitButton(
            modifier = Modifier.paddingH(16.dp, bottom = 16.dp),
            text = "Hotovo",
            onClick = {
                if (!pickingYear.value) {
                    onPicked(date)
                    onDismiss()
                } else {
                    setCalDate(calDate.withYear(selectedYear.year))
                    pickingYear.value = false
                }
            }
        )
    }
}

/**
 * Returns every day from start to end inclusive in ascending order, and an empty list when the
 * start lies after the end.
 */
private fun toList(range: ClosedRange<LocalDate>): List<LocalDate> = buildList {
    var currentDate = range.start
    while (!currentDate.isAfter(range.endInclusive)) {
        add(currentDate)
        currentDate = currentDate.plusDays(1)
    }
}

/**
 * A clickable `Card` in Material needs this opt-in. The 2 dp padding inside the 40 dp cell leaves
 * a gap between the circles.
 */
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
private fun Day(
    day: Int,
    isSelected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier.size(40.dp).padding(2.dp).clip(CircleShape),
        backgroundColor = if (isSelected) greenLight else Color.Transparent,
        elevation = 0.dp
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = day.toString(),
                color = when {
                    // The disabled gray is checked first, so a selected day that is disabled still
                    // shows gray text on the selected background.
                    !enabled -> gray
                    isSelected -> green
                    else -> blue
                }
            )
        }
    }
}

/**
 * Indexed by `Month.ordinal`, where January is 0, so the entries must stay in calendar order.
 */
private val monthName = listOf(
    R.string.generic_january,
    R.string.generic_february,
    R.string.generic_march,
    R.string.generic_april,
    R.string.generic_may,
    R.string.generic_june,
    R.string.generil_july,
    R.string.generic_august,
    R.string.generic_september,
    R.string.generic_october,
    R.string.generic_november,
    R.string.generic_december
)
