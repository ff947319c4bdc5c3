/*
 * Builds animated-visibility content for a row that pairs the refill-date label with a small green
 * button stating the current reminder delay. The label and the button split the width equally by
 * weight, and a tap is passed straight to the caller's callback.
 */
package ui.calendar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.RemainingDelayType
import cz.belrorex.lekarna.R
import shared.day_plural
import shared.formatted
import shared.month_plural
import shared.paddingH
import shared.week_plural
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.theme.green
import ui.theme.greenLight

fun outgoingPackageRow(
    outgoingPackaging: RemainingPackageUI, onOutgoingPackageBtn: () -> Unit
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        modifier = Modifier.paddingH(16.dp, 8.dp, 16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        Text_BodyBlue(stringResource(R.string.calendar_edit_notify_refill_date), Modifier.weight(1f))
        // The text is the amount, a space, then the unit word picked by delay type: amount 3 with
        // WEEK gives "3 " plus week_plural formatted for 3. The when has no else, so a new delay
        // type needs a branch here.
        SubmitButton(
            Modifier.weight(1f),
            text = "${outgoingPackaging.notification.amount} ${
                when (outgoingPackaging.notification.type) {
                    RemainingDelayType.DAY -> day_plural.formatted(outgoingPackaging.notification.amount)
                    RemainingDelayType.WEEK -> week_plural.formatted(outgoingPackaging.notification.amount)
                    RemainingDelayType.MONTH -> month_plural.formatted(outgoingPackaging.notification.amount)
                }
            }",
            small = true, backgroundColor = greenLight, contentColor = green
        ) {
            onOutgoingPackageBtn()
        }
    }
}
