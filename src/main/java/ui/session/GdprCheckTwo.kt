/*
 * Draws the second GDPR consent text plus a full-info button for use inside a column. Pressing the
 * button sets the modal flag first, then opens the modal sheet through base.launch.
 */
package ui.session

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import shared.Base
import ui.common.Butt
import ui.common.ModalSheetState
import ui.common.Text_BodyBlue
import ui.theme.subheadlineGreen

internal class GdprCheckTwo(
    val modal: MutableState<Boolean>,
    val base: Base,
    val sheet: ModalSheetState,
) {
    @Composable
    operator fun invoke(p1: ColumnScope) {
        Text_BodyBlue(stringResource(R.string.registration_gdpr_check2))
        Butt(
            text = stringResource(R.string.registration_gdpr_full_info),
            style = subheadlineGreen,
        ) {
            // Setting the flag to true here, unlike GdprCheckThree's false, marks which path
            // opened the sheet.
            modal.value = true
            base.launch { sheet.show() }
        }
    }
}
