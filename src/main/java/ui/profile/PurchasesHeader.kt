/*
 * Builds the white block on top of the purchases list from loaded Purchases content: the card
 * number if there is one, the points as a light green badge, an optional points-transforming
 * button, then the list heading. While the state is loading, the card and the points shimmer over
 * the values they already hold. Both also go through Modifier.sensitive().
 */
package ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.Purchases
import cz.belrorex.lekarna.R
import shared.ErrorWithMsg
import shared.GrState
import shared.formatted
import shared.isLoading
import shared.points_plural
import shared.sensitive
import ui.cart.badge
import ui.common.Text_HeadlineBlue
import ui.common.Text_SubheadlineGrayDark
import ui.common.shimmerko
import ui.theme.footnoteGreenDark
import ui.theme.greenLight
import ui.theme.spacedBy8
import ui.theme.white

/**
 * Card number and points above the purchases, then the list title.
 */
@Composable
internal fun purchasesHeader(
    state: GrState<ErrorWithMsg, Purchases>,
    content: Purchases,
    pointsTransforming: Boolean,
) = Column(
    Modifier.fillMaxWidth().background(white).padding(16.dp),
    verticalArrangement = spacedBy8,
) {
    // With no card in the content this line is left out, and the rest of the column moves up.
    content.card?.let { Text_SubheadlineGrayDark(it, Modifier.shimmerko(state.isLoading).sensitive()) }
    Text(
        points_plural.formatted(content.points, true),
        Modifier.shimmerko(state.isLoading).badge(greenLight).sensitive(),
        style = footnoteGreenDark
    )
    // The button sits between the points badge and the heading, and only while pointsTransforming
    // is true.
    if (pointsTransforming) PointsTransformingButton()
    Text_HeadlineBlue(stringResource(R.string.benu_purchases_list_title), Modifier.padding(top = 16.dp))
}
