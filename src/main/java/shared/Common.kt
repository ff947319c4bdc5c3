package shared

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.text.format.DateUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.belrorex.lekarna.R
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar.DATE
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * isDebugVariant returns false, so every call is recorded in Crashlytics.
 */
fun logException(e: Exception): Any = if (isDebugVariant()) {
    e.printStackTrace()
} else {
    FirebaseCrashlytics.getInstance().recordException(e)
}

fun <A> log(value: A, tag: String = "\uD83E\uDD2EBENU"): A {
    return value
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(NotificationManager::class.java)!!

fun Context.getAlarmManager(): AlarmManager = getSystemService(AlarmManager::class.java)!!

fun getPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> SharedPreferences.Editor): Boolean {
    // commit writes synchronously and returns whether the write succeeded; action must return the
    // editor it was given.
    return edit().action().commit()
}

/**
 * Null counts as blank, so a null receiver returns false.
 */
fun CharSequence?.isNotBlank(): Boolean = this != null && !this.isBlank()

/**
 * After NFD decomposition, accents are separate marks, so removing them turns "čepice" into
 * "cepice".
 */
fun String.normalize() = Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace("\\p{Mn}+".toRegex(), "")

/**
 * Null entries are skipped, so no doubled separators appear: ("a", null, "b") gives "a b".
 */
fun joinNotNull(vararg text: String?, separator: String = " ") = text.filterNotNull().joinToString(separator)

fun <T : Any> List<T>.hasDuplicates() = size != toSet().size

/**
 * List minus removes only the first occurrence, and plus appends at the end.
 */
fun <A> List<A>.toggle(value: A) = if (contains(value)) minus(value) else plus(value)

fun <A> Set<A>.toggle(value: A) = if (contains(value)) this - value else this + value

fun LatLng?.distanceTo(endpoint: LatLng) = this?.run {
    val startPoint = Location("").apply {
        latitude = this@run.latitude
        longitude = this@run.longitude
    }
    val endPoint = Location("").apply {
        latitude = endpoint.latitude
        longitude = endpoint.longitude
    }
    // Location.distanceTo gives metres, so this converts to kilometres before rounding: 1499 m
    // becomes 1.499 and rounds to 1. A null start point gives null.
    startPoint.distanceTo(endPoint) / 1000
}?.roundToInt()

@Composable
fun Plural.formatted(quantity: Int?, print: Boolean = false): String {
    // Czech plural rules: 1 -> one, 2..4 -> few, 0 and 5+ -> other
    val id = when (quantity) {
        // Null and negative quantities fall through to the else branch and use the "few" form.
        0 -> other
        1 -> one
        in 2..4 -> few
        in 5..Int.MAX_VALUE -> other
        else -> few
    }
    // Without print, or for a null quantity, the resource is read with no format argument.
    return if (print && quantity != null) stringResource(id, quantity) else stringResource(id)
}

val every_plural = Plural(R.string.medicine_calendar_every_one, R.string.medicine_calendar_every_few, R.string.medicine_calendar_every_many)
val hour_plural = Plural(R.string.medicine_calendar_hour_one, R.string.medicine_calendar_hour_few, R.string.medicine_calendar_hour_many)
val day_plural = Plural(R.string.medicine_day_one, R.string.medicine_day_few, R.string.medicine_day_many)
val week_plural = Plural(R.string.week_one, R.string.week_few, R.string.week_many)
val month_plural = Plural(R.string.month_one, R.string.month_few, R.string.month_many)
val quantity_plural = Plural(R.string.product_quantity_one, R.string.product_quantity_few, R.string.product_quantity_many)
val points_plural = Plural(R.string.profile_points_one, R.string.profile_points_few, R.string.profile_points_many)
val orders_plural = Plural(R.string.home_waiting_orders_one, R.string.home_waiting_orders_few, R.string.home_waiting_orders_many)

/**
 * Space grouping and at most one fractional digit: 12345.67 formats as "12 345.7" and 1500 as "1
 * 500".
 */
private val formatter = DecimalFormat("###,###.#", DecimalFormatSymbols(Locale.ENGLISH).apply {
    decimalSeparator = '.'
    groupingSeparator = ' '
})


fun dateConverter(dateInString: String, sourceFormat: String, desiredFormat: String): String {
    // The Czech locale is used for both parsing and output, so month names do not follow the
    // device language.
    val input: DateFormat = SimpleDateFormat(sourceFormat, Locale.forLanguageTag("cs"))
    val output: DateFormat = SimpleDateFormat(desiredFormat, Locale.forLanguageTag("cs"))
    val d: Date = try {
        input.parse(dateInString)!!
    } catch (e: ParseException) {
        e.printStackTrace()
        // A string that does not match sourceFormat yields an empty string rather than an
        // exception.
        return ""
    }

    return output.format(d)
}

val Json.date: String get() = dateConverter(string, "yyyy-MM-dd'T'HH:mm:ss", "d. MMMM yyyy").lowercase()

val Json.dateShort: String get() = dateConverter(string, "yyyy-MM-dd'T'HH:mm:ss", "d.MM.yyyy").lowercase()

fun Date.formatted(pattern: String = "yyyy-MM-dd"): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

val Long.date: String get() = SimpleDateFormat("d.M.yyyy", Locale.getDefault()).format(Date(this))

fun Json.date(sourceFormat: String = "yyyy-MM-dd'T'HH:mm:ss", desiredFormat: String = "dd.MMMM. yyyy") = dateConverter(string, sourceFormat, desiredFormat)

fun String.isToday(sourceFormat: String = "yyyy-MM-dd'T'HH:mm:ss"): Boolean {
    val input: DateFormat = SimpleDateFormat(sourceFormat, Locale.getDefault())
    val d: Date = try {
        input.parse(this)!!
    } catch (e: ParseException) {
        e.printStackTrace()
        return false
    }
    return DateUtils.isToday(d.time)
}

fun isTomorrow(dateInString: String, sourceFormat: String): Boolean {
    val input: DateFormat = SimpleDateFormat(sourceFormat, Locale.getDefault())
    val tonight = getInstance()
    val tmwrDate = getInstance()

    try {

        val d: Date = input.parse(dateInString)!!
        tmwrDate.time = d
        // Calendar.add rolls month and year over, and the check below compares day of year and
        // year, so the time of day never matters.
        tonight.add(DATE, 1)

        val day1 = tonight.get(DAY_OF_YEAR)
        val day2 = tmwrDate.get(DAY_OF_YEAR)

        val year1 = tonight.get(YEAR)
        val year2 = tmwrDate.get(YEAR)
        return tonight.get(DAY_OF_YEAR) == tmwrDate.get(DAY_OF_YEAR) && tonight.get(YEAR) == tmwrDate.get(YEAR)

    } catch (e: ParseException) {
        e.printStackTrace()
        return false
    }
}

fun isAfterTomorrow(dateInString: String, sourceFormat: String): Boolean {
    val input: DateFormat = SimpleDateFormat(sourceFormat, Locale.getDefault())
    val tonight = getInstance()
    val tmwrDate = getInstance()

    try {
        val d: Date = input.parse(dateInString)!!
        tmwrDate.time = d
        tonight.add(DATE, 2)

        val day1 = tonight.get(DAY_OF_YEAR)
        val day2 = tmwrDate.get(DAY_OF_YEAR)

        val year1 = tonight.get(YEAR)
        val year2 = tmwrDate.get(YEAR)
        return tonight.get(DAY_OF_YEAR) == tmwrDate.get(DAY_OF_YEAR) && tonight.get(YEAR) == tmwrDate.get(YEAR)

    } catch (e: ParseException) {
        e.printStackTrace()
        return false
    }
}

fun Int.money(currency: String? = null, factor: Int = 1) = formatter.format(this * factor) + if (currency == null) "" else " $currency"

fun Double.money(currency: String? = null, factor: Int = 1) = formatter.format(this * factor) + if (currency == null) "" else " $currency"

private val REGEX_UNACCENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()

fun CharSequence.removeAccent(): String {
    val nrdLoad = Normalizer.normalize(this, Normalizer.Form.NFD)
    return REGEX_UNACCENT.replace(nrdLoad, "")
}

fun Long.toDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())
}

fun LocalDateTime.dateTimeFormatted(pattern: String = "dd.MM.yyyy - HH:mm"): String {
    return DateTimeFormatter.ofPattern(pattern).format(this)
}

fun String.toLocalTime(): LocalTime {
    // Only strict "HH:mm" input parses; anything else throws DateTimeParseException.
    return LocalTime.parse(this, DateTimeFormatter.ofPattern("HH:mm"))
}

fun String.toLocalDate(pattern: String = "dd-MM-yyyy"): LocalDate {
    return LocalDate.parse(this, DateTimeFormatter.ofPattern(pattern))
}

/**
 * Both ends are inclusive: a date equal to start or to end counts as in range.
 */
fun LocalDate.isInRange(start: LocalDate, end: LocalDate) = isAfter(start.minusDays(1)) && isBefore(end.plusDays(1))

fun LocalDate.formatted(pattern: String = "dd.MM.yyyy"): String {
    return format(DateTimeFormatter.ofPattern(pattern))
}

/**
 * Whole seconds are multiplied back up, so the millisecond part is dropped; a time of 12:00:00.750
 * gives a value ending in 000.
 */
fun LocalDateTime.toEpochMilliseconds() = atZone(ZoneId.systemDefault()).toInstant().epochSecond * 1000

fun isDebugVariant(): Boolean = false
