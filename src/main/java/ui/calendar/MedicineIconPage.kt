/*
 * Renders the MedicineIcon entry whose position equals page, tinted white; a page outside the
 * entries range throws.
 */
package ui.calendar

import androidx.compose.runtime.Composable
import core.MedicineIcon
import ui.common.BenuIcon
import ui.theme.white

@Composable
internal fun MedicineIconPage(page: Int) {
    BenuIcon(
        icon = MedicineIcon.entries[page].iconId,
        tint = white
    )
}
