/*
 * Renders two product-detail widgets: a row of star images for a numeric score, and a toolbar
 * screen listing delivery options. The screen draws each option in list order. Each option shows
 * its name on the left and a green availability label on the right, followed by a divider, and one
 * footer note closes the list. Each option's date is read as a yyyy-MM-dd string and turned into a
 * relative word or a weekday label. When a time is present, a "from" template combines that label
 * with the time.
 */
package ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.DeliveryOptions
import cz.belrorex.lekarna.R
import java.util.Locale
import shared.dateConverter
import shared.isAfterTomorrow
import shared.isToday
import shared.isTomorrow
import shared.paddingH
import ui.common.BenuImage
import ui.common.ColumnToolbar
import ui.theme.body
import ui.theme.bodyBlue
import ui.theme.caption1GrayDark
import ui.theme.grayMedium
import ui.theme.green
import ui.theme.spacedBy2

// Draws five stars for a score: full stars, at most one half star, the rest empty.
@Composable
fun Rating(stars: Double, modifier: Modifier = Modifier) {
    // toInt truncates toward zero, so 3.7 gives 3 full stars. The remaining 0.7 reaches 0.5 and
    // adds one half star, leaving 5 - 4 = 1 empty star.
    val fullStars = stars.toInt()
    val halfStar = if (stars - fullStars >= 0.5) 1 else 0
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = spacedBy2,
    ) {
        repeat(fullStars) { BenuImage(R.drawable.ic_star_full) }
        repeat(halfStar) { BenuImage(R.drawable.ic_star_half) }
        // The empty count fills whatever remains of five. The check skips drawing empty stars when
        // full and half stars already reach or pass five.
        if (5 - (fullStars + halfStar) > 0) {
            repeat(5 - (fullStars + halfStar)) { BenuImage(R.drawable.ic_star_empty) }
        }
    }
}

@Composable
fun ProductDeliveryOptionsScreen(
    deliveryOptions: List<DeliveryOptions>
) {
    ColumnToolbar(
        title = stringResource(id = R.string.product_detail_delivery_options),
    ) {
        deliveryOptions.forEach {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp,
                            vertical = 12.dp
                        ),
                    horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Weight 1 lets the name take the leftover width and wrap, so the date label
                    // keeps its natural size at the right edge.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = it.name,
                        style = bodyBlue
                    )
                    // With no time, the label is only the date word. Otherwise the
                    // product_detail_delivery_options_from resource is filled with the same date
                    // word and the time, cut from HH:mm:ss to HH:mm, so 14:30:00 becomes 14:30.
                    Text(
                        text = if (it.time == null) it.date.let { e ->
                            when {
                                // Checks run in order: today, tomorrow, after tomorrow. Any other
                                // date falls through to dateConverter, which rewrites it as
                                // weekday name, day and month, and its first letter is uppercased
                                // with the root locale.
                                e.isToday("yyyy-MM-dd") -> stringResource(id = R.string.generic_today)
                                e.isTomorrow("yyyy-MM-dd") -> stringResource(id = R.string.generic_tomorrow)
                                e.isAfterTomorrow("yyyy-MM-dd") -> stringResource(id = R.string.generic_after_tomorrow)
                                else -> dateConverter(
                                    e,
                                    "yyyy-MM-dd",
                                    "EEEE d. M."
                                ).replaceFirstChar { s -> s.uppercase(Locale.ROOT) }
                            } } else stringResource(id = R.string.product_detail_delivery_options_from, it.date.let { e ->
                            when {
                                // This repeats the relative-date choice of the time-less branch,
                                // so an edit to one branch must be copied to the other to keep the
                                // labels matching.
                                e.isToday("yyyy-MM-dd") -> stringResource(id = R.string.generic_today)
                                e.isTomorrow("yyyy-MM-dd") -> stringResource(id = R.string.generic_tomorrow)
                                e.isAfterTomorrow("yyyy-MM-dd") -> stringResource(id = R.string.generic_after_tomorrow)
                                else -> dateConverter(
                                    e,
                                    "yyyy-MM-dd",
                                    "EEEE d. M."
                                ).replaceFirstChar { s -> s.uppercase(Locale.ROOT) } }}, it.time.let { e ->
                            dateConverter(e, "HH:mm:ss", "HH:mm") } ),
                        style = body.copy(color = green),
                    )
                }
                // The divider is inset 16dp on both sides, matching the row's horizontal padding.
                Divider(
                    modifier = Modifier.paddingH(16.dp),
                    color = grayMedium
                )
            }
        }
        // The footer sits once after the whole list, so it still shows when deliveryOptions is
        // empty.
        Text(
            text = stringResource(id = R.string.product_detail_delivery_options_footer),
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp,
                ),
            style = caption1GrayDark
        )
    }
}
