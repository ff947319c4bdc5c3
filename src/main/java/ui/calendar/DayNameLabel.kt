/*
 * Renders a weekday's long name, resolved from its string resource, as blue body text inside a
 * column.
 */
package ui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import core.DayOfWeek
import ui.common.Text_BodyBlue

@Composable
internal fun ColumnScope.dayNameLabel(day: DayOfWeek) {
    Text_BodyBlue(text = stringResource(day.longName))
}
