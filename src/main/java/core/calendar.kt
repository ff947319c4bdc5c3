/*
 * Runs the medication calendar. Search messages fetch products through apatika and store them in
 * state keyed by the query or code. groupAndSortByDay expands medicine items over a window of days
 * into per-day dosage entries. Each entry is either a repeating hourly dose or a fixed daily dose,
 * and the result is ordered by time and bucketed by day. The composables turn dosages into display
 * text.
 */
package core

import android.text.TextUtils
import androidx.compose.runtime.Composable
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import shared.Json
import shared.MutableAtom
import shared.Success
import shared.UiMsg
import shared.dateTimeFormatted
import shared.formatted
import shared.get
import shared.nullList
import shared.nullString
import shared.string
import shared.isInRange
import shared.loadOrUpdate
import shared.sendTo
import shared.toDateTime
import shared.toEpochMilliseconds
import ui.Screen
import zoom.at

/**
 * Uses the same day-month-year pattern that groupAndSortByDay parses item dates with.
 */
val medicineDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
/**
 * End bound for items without an end date, so open-ended items stay in range.
 */
private val MAX_YEAR = LocalDate.ofYearDay(3000, 1)

/**
 * Results are stored under the query or code they came from, so separate searches keep separate
 * entries.
 */
suspend fun updateCalendar(atom: MutableAtom<AppState>, msg: CalendarMsg) {
    when(msg) {
        is CalendarMsg.SearchProductName -> atom.loadOrUpdate(S.calendarSearch.at(msg.query)) {
            get(url = apatika("product-search?name=${msg.query}")) { parseCalendarProducts(null, it) }
        }
        is CalendarMsg.SearchProductCode -> atom.loadOrUpdate(S.calendarSearchByCode.at(msg.code)) {
            // Passing the code as forceName gives every barcode hit the code as its forced name.
            val result = get(url = apatika("product-search?ean=${msg.code}")) { parseCalendarProducts(msg.code, it) }

            when {
                // The screen always gets a Navigate message: the create screen for the first hit,
                // or null on failure or no hits.
                result is Success && result.value.isNotEmpty() -> sendTo(msg.screen, UiMsg.Navigate(Screen.CalendarProductCreate(result.value.first())))
                else -> sendTo(msg.screen, UiMsg.Navigate(null))
            }

            result
        }
    }
}

/**
 * A numeric value is followed by the unit's plural form for that count; any other value is shown
 * unchanged.
 */
@Composable
fun Dosage.formatted(): String = if (TextUtils.isDigitsOnly(value)){
    "${value} ${unit.getPlural().formatted(value.toIntOrNull())}"
} else value

/**
 * product_name splits on #, so "Ibuprofen#400 mg" gives name Ibuprofen and description 400 mg.
 * Without a # the description is null, and any third part is dropped. A missing response yields an
 * empty list.
 */
private fun parseCalendarProducts(forceName: String?, json: Json): List<CalendarSearchProduct> =
    json.get("response").nullList?.mapNotNull { medicine ->
        val (name, description) = medicine.get("product_name").string.split("#")
            .let { it.getOrNull(0) to it.getOrNull(1) }

        name?.let {
            val id = ProductId(medicine.get("item_id").string)
            val nameForced = forceName ?: name
            val sukl = medicine.get("sukl").nullString
            CalendarSearchProduct(id, sukl, name, nameForced, description)
        }
    }.orEmpty()

/**
 * Empty input gives an empty map. Because groupBy keeps first-seen order after the time sort, days
 * appear in order of their earliest dosage.
 */
fun List<MedicineItem>.groupAndSortByDay(daysRange: Int = 30): Map<LocalDate, List<UIDosage>> {
    if (isEmpty()) return mapOf()

    val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.getDefault())
    val initialDate = minOf { LocalDate.parse(it.startDate, formatter) }
    // The window starts at the earliest item start date while that is still in the future,
    // otherwise today.
    val today = initialDate.takeIf { LocalDate.now().isBefore(it) } ?: LocalDate.now()

    return flatMap { item ->
        val period = (item.dosage.firstOrNull()?.period ?: 0) * 60 * 60 * 1000
        val dayAgo = System.currentTimeMillis() - (24 * 60 * 60 * 1000L)
        // A first start older than a day moves forward by whole periods to the first slot after
        // dayAgo. For example, a start 100 h ago with an 8 h period takes 76 / 8 + 1 = 10 periods
        // and lands 20 h ago.
        val normalizedStartTime = when {
            (item.dosage.firstOrNull()?.startTime ?: 0L) < dayAgo && period > 0 ->
                item.dosage.first().startTime + ((dayAgo - (item.dosage.firstOrNull()?.startTime ?: 0L)) / period + 1) * period
            else -> item.dosage.firstOrNull()?.startTime ?: 0L
        }
        // Shared across all days and dosages of the item; advanced as dosages are generated or days are skipped
        var time = normalizedStartTime.toDateTime()

        // Covers days 0 through daysRange inclusive, so the default gives 31 days.
        val todayDosagesTimes = (0..daysRange).flatMap { day ->
            val date = today.plusDays(day.toLong())
            when {
                date.dayOfWeek in item.daysFrequency -> {
                    val begin = LocalDate.parse(item.startDate, formatter)
                    val end = item.endDate?.let { LocalDate.parse(it, formatter) } ?: MAX_YEAR

                    when {
                        // Dates outside the item's start-to-end range give no dosages and, unlike
                        // skipped weekdays, leave time unchanged.
                        date.isInRange(begin, end) ->
                            item.dosage.flatMap { dosage ->
                                when(dosage.title) {
                                    // A non-empty title marks a fixed daily dose: one entry per
                                    // date at the time of day of its startTime.
                                    null, "" -> {
                                        var dosages = emptyList<UIDosage>()
                                        // Untitled dosages repeat every period until the end of
                                        // this date. The time left over carries into the next
                                        // generated day. A zero period generates none.
                                        while (dosage.period > 0 && time < date.atTime(23, 59)) {
                                            // The loop checks only the upper bound, so a slot
                                            // still before this date is filed under this date.
                                            dosages = dosages + UIDosage(
                                                dosage.copy(startTime = time.toEpochMilliseconds()),
                                                date,
                                                item.id ?: 0L,
                                                item.name,
                                                item.displayName,
                                                item.originalDosage,
                                                item.iconEnumName,
                                                item.colorEnumName,
                                                item.alarmEnabled,
                                                item.remainingPackageNotification?.let { outgoingPackageIsNear(it) } ?: false
                                            )
                                            time = time.plusHours(dosage.period.toLong())
                                        }
                                        dosages
                                    }
                                    else ->
                                        listOf(
                                            UIDosage(
                                                dosage.copy(startTime = date.atTime(dosage.startTime.toDateTime().toLocalTime()).toEpochMilliseconds()),
                                                date,
                                                item.id ?: 0L,
                                                item.name,
                                                item.displayName,
                                                item.originalDosage,
                                                item.iconEnumName,
                                                item.colorEnumName,
                                                item.alarmEnabled,
                                                item.remainingPackageNotification?.let { outgoingPackageIsNear(it) } ?: false
                                            )
                                        )
                                }
                            }
                        else -> emptyList()
                    }
                }
                else -> {
                    // On a weekday missing from daysFrequency the cursor jumps a whole day.
                    time = time.plusDays(1)
                    emptyList()
                }
            }
        }

        todayDosagesTimes
    }.sortedBy { it.dosage.startTime }.groupBy { it.dosageDay }
}

@Composable
fun formatted(amount: String, type: DosageUnit): String = "${amount} ${type.getPlural().formatted(amount.toIntOrNull())}"

/**
 * Shows the title, the time as HH:mm, then the amount; a null title leaves a leading space.
 */
@Composable
fun MedicineDosage.formatted(): String = "${title ?: ""} ${startTime.toDateTime().dateTimeFormatted("HH:mm")} - ${amount.formatted()}"
