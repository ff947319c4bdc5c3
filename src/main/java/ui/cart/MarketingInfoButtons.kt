/*
 * Emits a prompt text and a green button into a column, where the button shows the modal sheet
 * through base.launch. Like the sheet content, it follows the composer's skip-or-emit pattern,
 * wrapping its output in trace events only while tracing is active.
 */
package ui.cart

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.ColumnScope
import cz.belrorex.lekarna.R
import shared.Base
import ui.common.Butt
import ui.common.ModalSheetState
import ui.common.Text_BodyBlue
import ui.theme.subheadlineGreen

private class MarketingInfoButtons(
    private val base: Base,
    private val sheet: ModalSheetState
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * With p3 = 16 the mask gives 16, so a skipping composer reuses earlier output; any other
     * masked value makes it emit again.
     */
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if (p3 and 0x51 != 16 || !p2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1099576276,
                    p3,
                    -1,
                    "ui.cart.CartContactInfoScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (contact_info.kt:265)"
                )
            }
            Text_BodyBlue(
                stringResource(R.string.cart_contact_info_marketing_info_check),
                Modifier,
                10
            )
            // Showing the sheet goes through base.launch rather than being called directly inside
            // the click handler.
            Butt(
                onClick = { base.launch { sheet.show() } },
                text = stringResource(R.string.cart_contact_info_marketing_click),
                style = subheadlineGreen
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the text and button emitted on the previous pass.
            p2.skipToGroupEnd()
        }
    }
}
