/*
 * Shows the calendar-edit same-values message as a snackbar through the shared showSnack helper.
 */
package ui.calendar

import cz.belrorex.lekarna.R
import shared.Base
import shared.showSnack

suspend fun showSameValuesSnack(base: Base) {
    showSnack(base, R.string.calendar_edit_same_values)
}
