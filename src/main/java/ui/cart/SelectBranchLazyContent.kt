/*
 * Builds the body of a lazy list for picking a delivery branch, as a function object that is
 * applied to a LazyListScope. It first combines the location state and the search query into one
 * flag saying whether places can be looked up. It then adds items in this order: an item when that
 * flag holds but no places are loaded, one row per loaded place, a prompt to open location
 * settings when the flag is false, a paging item driven by `items.next`, and a last item once a
 * branch is selected. The `selected` state is shared: each row compares its id with it, and
 * `focusDelivery` builds the row's select callback from it and the focus manager.
 */
package ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import core.DeliveryId
import core.DeliveryPlace

import cz.belrorex.lekarna.R

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged
import shared.isLoading
import shared.paddingH
import shared.pagingItem

import ui.common.BenuImage
import ui.common.SubmitButton
import ui.common.Text_Title3Blue
import ui.pharmacies.GeoLocation
import ui.theme.green
import ui.theme.greenLight
import ui.theme.subheadlineGrayDark

internal class SelectBranchLazyContent(
    private val location: State<GeoLocation>,
    private val query: MutableState<String>,
    private val items: Paged<List<DeliveryPlace>>,
    private val selected: MutableState<DeliveryId?>,
    private val places: GrState<ErrorWithMsg, Paged<List<DeliveryPlace>>>?,
    private val focus: FocusManager,
    private val base: Base,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Without a usable location and without a search query, the nearest-store hint is shown instead
        val isLocated = (location.value.hasGps && location.value.hasPermission) || !query.value.isBlank()
        // For example, GPS on with permission and a blank query gives true; no GPS but query
        // "praha" also gives true. Either case with an empty page adds only this item before the
        // rows.
        if (isLocated && items.data.isEmpty()) {
            lazyColumn.item(content = SelectStoreComposableSingletons.lambda2)
        }
        // The list is read once, so the count and each index lookup below use the same list in
        // this pass.
        val data = items.data
        lazyColumn.items(count = data.size) { index ->
            val place = data[index]
            // Every row gets the same loading flag from `places`. Only a row whose id equals the
            // shared selection is marked as selected.
            StoreItem(
                isLoading = places.isLoading,
                selected = selected.value == place.id,
                place = place,
                onSelect = focusDelivery(selected, focus)
            )
        }

        if (!isLocated) {
            lazyColumn.item {
                Column(
                    modifier = Modifier.fillMaxWidth().paddingH(16.dp, 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    BenuImage(R.drawable.ic_connectivity)

                    Text_Title3Blue(
                        stringResource(R.string.cart_places_error_find_nearest),
                        modifier = Modifier.padding(top = 18.dp),
                    )
                    Text(
                        text = stringResource(R.string.cart_places_error_find_nearest_description),
                        style = subheadlineGrayDark,
                        modifier = Modifier.padding(top = 4.dp),
                        textAlign = TextAlign.Center,
                    )

                    SubmitButton(
                        modifier = Modifier.padding(top = 16.dp),
                        text = stringResource(R.string.cart_places_find_nearest_btn),
                        backgroundColor = greenLight,
                        contentColor = green,
                    ) {
                        // `startLocationSettings(base)` returns a function, which the trailing
                        // `()` runs on click.
                        startLocationSettings(base)()
                    }
                }
            }
        }
        // This is added after the rows and the hint, so paging appears below the loaded places.
        lazyColumn.pagingItem(items.next)
        if (selected.value != null) lazyColumn.item(content = SelectStoreComposableSingletons.lambda3)
    }
}
