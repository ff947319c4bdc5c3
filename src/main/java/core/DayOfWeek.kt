/*
 * Gives each weekday a number and string resources for display. It is a separate type from
 * java.time.DayOfWeek, which Converters persists.
 */
package core

import androidx.annotation.StringRes
import cz.belrorex.lekarna.R

/**
 * Day of week with its ISO number and short and full name resources.
 */
enum class DayOfWeek(val number: Int, @StringRes val shortName: Int, @StringRes val longName: Int) {
    /**
     * Numbers run from 1 for Monday through 7 for Sunday, so Sunday sorts last.
     */
    MONDAY(1, R.string.week_day_monday, R.string.week_day_monday_full),
    TUESDAY(2, R.string.week_day_tuesday, R.string.week_day_tuesday_full),
    WEDNESDAY(3, R.string.week_day_wednesday, R.string.week_day_wednesday_full),
    THURSDAY(4, R.string.week_day_thursday, R.string.week_day_thursday_full),
    FRIDAY(5, R.string.week_day_friday, R.string.week_day_friday_full),
    SATURDAY(6, R.string.week_day_saturday, R.string.week_day_saturday_full),
    SUNDAY(7, R.string.week_day_sunday, R.string.week_day_sunday_full);
}
