/*
 * Builds the Compose content for one delivery place in the cart's place list: a row of badges, the
 * place name and address, an optional distance line, an optional restriction message and a details
 * section that animates in while the place is selected. The isLoading flag passes to shimmerko on
 * the badges, name, address and distance, but not on the restriction message. A disabled place
 * keeps its layout and only switches its name, address and distance to gray.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import core.DeliveryPlace

import cz.belrorex.lekarna.R

import java.util.Locale

import shared.Base
import shared.paddingH

import ui.common.Text_Styled
import ui.common.shimmerko
import ui.theme.blue
import ui.theme.caption2
import ui.theme.gray
import ui.theme.grayDark
import ui.theme.grayLight
import ui.theme.green
import ui.theme.greenDark
import ui.theme.greenLight
import ui.theme.headline
import ui.theme.orange
import ui.theme.spacedBy4
import ui.theme.subheadline
import ui.theme.white

/**
 * Returns a composable lambda instead of being composable itself, so string resources are read
 * only when the caller invokes that lambda inside a composition.
 */
internal fun StoreItemContent(place: DeliveryPlace, isLoading: Boolean, selected: Boolean, base: Base) =
    @Composable {
        Column(
            Modifier
                .fillMaxWidth()
                .paddingH(16.dp),
            verticalArrangement = spacedBy4,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(horizontalArrangement = spacedBy4, verticalAlignment = Alignment.CenterVertically) {
                // The flag is nullable, so comparing with true treats null as false and shows no
                // favorite badge.
                if (place.isFavorite == true) {
                    Text(stringResource(R.string.cart_places_favorite).uppercase(),
                        style = caption2.copy(color = white),
                        modifier = Modifier
                            .badge(green, CircleShape)
                            .shimmerko(isLoading)
                    )
                }
                // Exactly one checkout badge is always shown: a null or false flag falls to the
                // e-shop checkout badge, so only an explicit true gives the faster-checkout one.
                if (place.isFasterCheckout == true) {
                    Text(stringResource(R.string.cart_places_faster_checkout).uppercase(),
                        style = caption2.copy(color = greenDark),
                        modifier = Modifier
                            .badge(greenLight, CircleShape)
                            .shimmerko(isLoading),
                    )
                } else {
                    Text(stringResource(R.string.cart_places_eshop_checkout).uppercase(),
                        style = caption2.copy(color = blue),
                        modifier = Modifier
                            .badge(grayLight, CircleShape)
                            .shimmerko(isLoading),
                    )
                }
            }
            // Name and address stay visible for disabled places; only their color changes.
            Text_Styled(place.name,
                modifier = Modifier.shimmerko(isLoading),
                style = headline.copy(color = if (place.isDisabled){gray} else {blue})
            )
            Text_Styled(place.address,
                modifier = Modifier.shimmerko(isLoading),
                style = subheadline.copy(color = if (place.isDisabled){gray} else {grayDark})
            )
            // The distance line is left out entirely when there is no distance, rather than shown
            // empty.
            if (place.distance != null) {
                // Distance is always formatted with Czech number formatting
                Text_Styled(String.format(Locale.forLanguageTag("cs"), stringResource(R.string.cart_places_distance), place.distance),
                    modifier = Modifier.padding(end = 8.dp).shimmerko(isLoading),
                    style = subheadline.copy(color = if (place.isDisabled){gray} else {grayDark})
                )
            }

            // The restriction message always stays orange, even for a disabled place, and is not
            // shimmered while loading.
            if (place.restrictionMessage != null) {
                Text_Styled(place.restrictionMessage!!,
                    style = subheadline.copy(color = orange),
                    modifier = Modifier.padding(end = 8.dp),
                    10
                )
            }

            // The details expand and collapse with an animation whenever selected changes, so
            // there is no abrupt jump in the list.
            AnimatedVisibility(selected, content = AnimatedStoreDetails(place, base))
        }
    }
