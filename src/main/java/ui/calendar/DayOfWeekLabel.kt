/*
 * Turns a DayOfWeek into its short label by resolving shortName as a string through base.context.
 */
package ui.calendar

import core.DayOfWeek

import shared.Base

class DayOfWeekLabel(
    private val base: Base,
) : (DayOfWeek) -> CharSequence {
    override fun invoke(dayOfWeek: DayOfWeek): CharSequence {
        return base.context.getString(dayOfWeek.shortName)
    }
}
