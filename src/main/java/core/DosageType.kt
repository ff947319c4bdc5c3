/*
 * Dosage schedule kinds, each carrying a string resource id used as its title.
 */
package core

import cz.belrorex.lekarna.R

enum class DosageType(val title:Int) {
    DAILY(R.string.calendar_edit_days),
    HOURLY(R.string.calendar_edit_hours)
}
