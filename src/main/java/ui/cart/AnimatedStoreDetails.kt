/*
 * Builds, for a picked delivery place, a composable lambda with AnimatedVisibilityScope as
 * receiver, so the caller can show or hide the details with animation. All texts share one gray
 * subheadline style. Values such as day names and hours are turned into strings through
 * base.context.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import core.DeliveryPlace
import cz.belrorex.lekarna.R
import shared.Base
import shared.value
import ui.common.Text_Styled
import ui.theme.blue
import ui.theme.grayDark
import ui.theme.headline
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.subheadline

/**
 * Details of a picked place: description, opening hours per day and the payment methods it takes.
 */
internal fun AnimatedStoreDetails(place: DeliveryPlace, base: Base): @Composable AnimatedVisibilityScope.() -> Unit = {
    val style = subheadline.copy(color = grayDark)
    Column(Modifier.padding(top = 8.dp), verticalArrangement = spacedBy4) {
        // Blank descriptions are skipped so no empty line adds spacing; long ones are cut at 10
        // lines.
        if (place.description.isNotBlank()) Text_Styled(place.description, style, maxLines = 10)
        // Each opening-hours entry gets one row. The day takes the spare width on the left,
        // pushing the hours to the row's right end.
        place.openingHours.forEach { (day, hours) ->
            Row(Modifier.fillMaxWidth()) {
                Text_Styled(day.value(base.context), style, Modifier.weight(1f))
                Text_Styled(hours.value(base.context), style)
            }
        }
        place.openingHoursInfo?.let { Text_Styled(it, style, maxLines = 10) }
        // The heading appears only when at least one pay method exists, so an empty list leaves no
        // title without entries.
        if (place.payMethods.isNotEmpty()) {
            Text_Styled(stringResource(R.string.cart_places_available_pay_methods), headline.copy(color = blue), Modifier.padding(top = 8.dp))
            place.payMethods.forEach { (_, name, image) ->
                Row(horizontalArrangement = spacedBy8, verticalAlignment = Alignment.CenterVertically) {
                    // An empty image string draws no icon, and the method name then starts at the
                    // row's left edge.
                    if (image.isNotEmpty()) AsyncImage(image, "", Modifier.width(35.dp))
                    Text_Styled(name, style)
                }
            }
        }
    }
}
