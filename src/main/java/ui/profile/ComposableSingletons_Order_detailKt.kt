/*
 * Holds composable lambdas with a BoxScope receiver as singleton values, so callers share one
 * instance of each instead of building a new lambda per use. Both skeleton lambdas stack
 * fixed-text rows and cards in a full-width column padded by 16 dp, and every visible element
 * carries the shimmer modifier. The item skeleton passes lambda_5 into each card, so those cards
 * show only their modifier-sized area and no inner content.
 */
package ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import shared.paddingH

import ui.common.BenuCard
import ui.common.SubmitButton
import ui.common.Text_HeadlineBlue
import ui.common.Text_SubheadlineBlue
import ui.common.Text_SubheadlineGrayDark
import ui.common.shimmer
import ui.theme.green
import ui.theme.greenLight

/**
 * Composable lambda singletons of the order detail screen.
 * [lambda_6] and [lambda_7] draw shimmer placeholder cards; [lambda_5] is the empty card content.
 */
object ComposableSingletons_Order_detailKt {
    internal val lambda_1: @Composable BoxScope.() -> Unit = ComposableSingletonsOrderDetailLambda1

    internal val lambda_2: @Composable BoxScope.() -> Unit = ComposableSingletons_Order_detailKt_2

    internal val lambda_3: @Composable BoxScope.() -> Unit = ComposableSingletons_Order_detailKt_3

    internal val lambda_4: @Composable BoxScope.() -> Unit = ComposableSingletons_Order_detailKt_4

    internal val lambda_5: @Composable BoxScope.() -> Unit = @Composable {}

    internal val lambda_6: @Composable BoxScope.() -> Unit = @Composable {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The literal text is not a string resource and is not localized; it only gives the
            // shimmered line some content to measure.
            Text_SubheadlineGrayDark(
                text = "#Tovar v objednavce",
                modifier = Modifier.shimmer(),
            )
            // The count is drawn from 1 to 4 inclusive each time this block composes and is not
            // remembered, so a recomposition can change it, for example from 3 cards to 1.
            repeat((1..4).random()) {
                // Each card is 144 dp tall plus 8 dp above and below, so 4 cards take (144 + 16) ×
                // 4 = 640 dp of height.
                BenuCard(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).height(144.dp).shimmer(),
                    content = lambda_5,
                )
            }
        }
    }

    internal val lambda_7: @Composable BoxScope.() -> Unit = @Composable {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text_SubheadlineGrayDark(
                text = "#Shrnutí",
                modifier = Modifier.shimmer(),
            )
            // SpaceBetween puts the label at the start edge and the amount at the end edge, giving
            // a two-column summary line; the next row repeats this layout in the larger headline
            // style.
            Row(
                modifier = Modifier.paddingH(h = 8.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text_SubheadlineBlue(
                    text = "#Celkom za tovar",
                    modifier = Modifier.shimmer(),
                )
                Text_SubheadlineBlue(
                    text = "#zdarma",
                    modifier = Modifier.shimmer(),
                )
            }
            Row(
                modifier = Modifier.paddingH(h = 8.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text_HeadlineBlue(
                    text = "#Uhrazeno",
                    modifier = Modifier.shimmer(),
                )
                Text_HeadlineBlue(
                    text = "#zdarma",
                    modifier = Modifier.shimmer(),
                )
            }
            // The empty onClick means the placeholder button does nothing when tapped. Its label
            // comes from a string resource rather than a literal, so it is resolved through the
            // current resources configuration.
            SubmitButton(
                onClick = {},
                modifier = Modifier.padding(top = 16.dp).shimmer(),
                text = stringResource(R.string.order_history_item_repeat_order),
                backgroundColor = greenLight,
                contentColor = green,
            )
        }
    }
}
