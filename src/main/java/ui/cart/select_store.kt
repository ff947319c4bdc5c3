/*
 * Shows a searchable list of places for one delivery type and lets the user pick one with radio
 * buttons. The search text and the device location form a place query, which is sent as a cart
 * message after either one changes. The matching places are read back from shared state using that
 * same query. The search text, the selection, the location and the back callback are then passed
 * down to the list content.
 */
package ui.cart

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.send

import core.CartMsg
import core.DeliveryId
import core.DeliveryPlace
import core.PlaceQuery

import kotlinx.coroutines.delay

import shared.base
import shared.mutable
import shared.paddingH
import shared.saveable
import shared.select

import ui.common.BenuRadioButton
import ui.common.ColumnToolbar
import ui.pharmacies.getSingleLocation

@Composable
fun SelectBranchScreen(
    type: String, title: String, goBack: (DeliveryId) -> Unit
) = base {

    val searchText = mutable("")
    val preciseLocation = getSingleLocation()
    // The location narrows the query only while the search box is blank, so any typed text
    // replaces it.
    val query = PlaceQuery(type, searchText.value, preciseLocation.value.location.takeIf { searchText.value.isBlank() })
    val places = select(query, SelectBranchPlacesLambda(query))

    val selected = saveable<DeliveryId?>(null)
    // Typed searches are debounced; an empty search waits until the location is known.
    LaunchedEffect(preciseLocation.value, searchText.value) {
        if (searchText.value.isNotBlank()) {
            // LaunchedEffect restarts whenever a key changes, so more typing within 500 ms cancels
            // this pending send.
            delay(500)
            send(CartMsg.DeliveryPlaces(query))
        } else if (!preciseLocation.value.loading) {
            send(CartMsg.DeliveryPlaces(query))
        }
    }
    ColumnToolbar(
        title = title, scrollable = false, content = { SelectBranchContent(
            searchText, selected, preciseLocation, places, this@base, goBack
        ) }

    )
}


@Composable
internal fun StoreItem(
    isLoading: Boolean,
    selected: Boolean,
    place: DeliveryPlace,
    onSelect: (DeliveryId) -> Unit
) = base {
    BenuRadioButton(
        modifier = Modifier.padding(16.dp),
        selected = selected,
        enabled = !place.isDisabled && !isLoading,
        onClick = { onSelect(place.id) },
        content = StoreItemContent(place, isLoading, selected, this)
    )
    Divider(
        modifier = Modifier
            .paddingH(16.dp)
            .height(1.dp)
    )
}
