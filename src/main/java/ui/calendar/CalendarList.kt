/*
 * Two calendar tab entries, each carrying the string resource id passed as res.
 */
package ui.calendar

import androidx.annotation.StringRes
import cz.belrorex.lekarna.R

enum class CalendarList(@StringRes val res: Int) {
    MEDICINE_CALENDAR(R.string.medication_calendar_tab1),
    MEDICINE_LIST(R.string.medication_calendar_tab2),
}
