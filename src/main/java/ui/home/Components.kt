/*
 * Draws the two states of the home-screen card tile: ActiveCard for a paired card and InactiveCard
 * for an unpaired one. Each is a single clickable Row that hands one value to a navigation
 * callback supplied by the caller. ActiveCard shows an optional points badge, a title, the card
 * string and a QR code of that same string. InactiveCard shows fixed texts beside an image.
 * Neither keeps state, so the caller picks which one to show.
 */
package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import shared.formatted
import shared.paddingV
import shared.points_plural
import shared.sensitive
import ui.common.BenuImage
import ui.common.QrCode
import ui.common.Text_HeadlineBlue
import ui.common.Text_SubheadlineGrayDark
import ui.theme.calloutGreen
import ui.theme.calloutGreenDark
import ui.theme.greenLight
import ui.theme.rounded12
import java.util.UUID

/**
 * The card string is used three times: as the callback argument, as the visible text and as the QR
 * content.
 */
@Composable
internal fun ActiveCard(
    card: String,
    points: Int?,
    goToFullscreenCard: (String) -> Unit
) {
    // The clickable sits on the whole Row, so a tap anywhere on the tile, the QR code included,
    // calls goToFullscreenCard with the card string.
    Row(
        modifier = Modifier
            .clickable(
                onClick = {
                    goToFullscreenCard(card)
                }
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // fillMaxHeight with SpaceBetween keeps the badge group at the top and the title group at
        // the bottom. When points is null, the title group is the only content left.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // points badge, shown only when the points are known
                if (points != null) {
                    // The padding comes before the background, so the green rounded fill starts
                    // 16dp inside the Box. That gap stays as clear space around the badge.
                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                            .background(greenLight, rounded12),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            points_plural.formatted(points, true),
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                            style = calloutGreenDark
                        )
                    }
                }
            }

            Column(
                modifier = Modifier.paddingV(16.dp, 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text_HeadlineBlue(stringResource(R.string.home_benu_card_paired_title))
                Text_SubheadlineGrayDark(
                    card,
                    modifier = Modifier.sensitive()
                )
            }
        }

        // align(CenterVertically) overrides the Row's Top alignment for this child only. The code
        // is shown at 124dp no matter what value is passed as size.
        QrCode(
            code = card,
            size = 800,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 32.dp, top = 0.dp, bottom = 0.dp)
                .size(124.dp)
        )
    }
}

/**
 * The unpaired tile passes the inbox UUID, not a card, to the navigation callback.
 */
@Composable
internal fun InactiveCard(
    inbox: UUID,
    goBenuPlusUnpairedScreen: (UUID) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                onClick = {
                    goBenuPlusUnpairedScreen(inbox)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives this column all the width that BenuImage does not take.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp)
                .weight(1f), // takes the width left beside the card image
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text_HeadlineBlue(stringResource(R.string.home_benu_card_not_paired_title), maxLines = 2)
            Spacer(Modifier.height(4.dp))
            // maxLines = 100 lets the description wrap over as many lines as it needs, unlike the
            // title, which is capped at two.
            Text_SubheadlineGrayDark(
                stringResource(R.string.home_benu_card_not_paired_desc),
                maxLines = 100
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.home_benu_card_not_paired_btn_get),
                style = calloutGreen
            )
        }
        BenuImage(R.drawable.card_half)
    }
}
