/*
 * Renders the branch picker: a search field bound to query, then either a bouncing-pin waiting
 * view or the list of delivery places with a submit button over it. Editing the query also clears
 * selected, so a choice made against an older list does not stay active. The waiting view shows
 * only while location.value.loading is true and the query is blank, so typing anything switches to
 * the list before the location arrives. The places state drives the list: failure shows the error,
 * loading shows placeholder rows, content shows the real page, and null shows no list.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseOutCirc
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import core.DeliveryId
import core.DeliveryPlace
import core.PlaceQuery
import cz.belrorex.lekarna.R
import debug.mockDeliveryPlace
import shared.Base
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Content
import shared.Loading
import shared.Paged
import shared.paddingH
import ui.common.BenuFailure
import ui.common.BenuImage
import ui.common.Search
import ui.common.Text_Title3Blue
import ui.pharmacies.GeoLocation

/**
 * goBack is not called here but handed to the submit button, while query, selected, location and
 * base are read here and also passed on to the list content.
 */
@Composable
internal fun SelectBranchContent(
    query: MutableState<String>,
    selected: MutableState<DeliveryId?>,
    location: State<GeoLocation>,
    places: GrState<ErrorWithMsg, Paged<List<DeliveryPlace>>>?,
    base: Base,
    goBack: (DeliveryId) -> Unit,
) {
    Search(PaddingValues(16.dp), stringResource(id = R.string.cart_places_input_label), query.value, {
        query.value = it
        selected.value = null
    }, {}, false) {
        BenuImage(R.drawable.ic_search, Modifier)
    }

    if (location.value.loading && query.value.isBlank()) {
        Column(Modifier.fillMaxWidth().paddingH(16.dp, 100.dp), Arrangement.Top, Alignment.CenterHorizontally) {
            val transition = rememberInfiniteTransition()
            // offsetY runs from 0 to 200 over 500 ms with EaseOutCirc, then back again in reverse,
            // repeating for as long as this waiting view is composed.
            val offsetY by transition.animateFloat(
                0f,
                200f,
                infiniteRepeatable(tween(500, easing = EaseOutCirc), RepeatMode.Reverse),
            )
            // offsetY is read as dp and turned into pixels inside the offset lambda, so at its
            // peak the pin sits 200 dp below its resting place.
            BenuImage(R.drawable.ic_jumping_pin, Modifier.requiredHeight(100.dp).offset { IntOffset(0, offsetY.dp.roundToPx()) })
            // A small flat light-gray pill under the pin, which stays still while the pin moves.
            Box(Modifier.size(30.dp, 4.dp).background(Color.LightGray, CircleShape))
            Text_Title3Blue(stringResource(id = R.string.cart_places_location_loading), Modifier.padding(top = 18.dp))
        }
    } else {
        Box(Modifier.fillMaxSize(), Alignment.TopStart) {
            val focusManager = LocalFocusManager.current

            when (places) {
                is Failure -> BenuFailure(places.value)
                else -> {
                    // Failure was already handled by the outer branch, so here null leaves the
                    // list out entirely and Loading stands in five copies of the mock place.
                    val paged = when (places) {
                        null -> null
                        is Content -> places.value
                        // placeholder rows while the places are loading
                        is Loading -> Paged(List(5) { mockDeliveryPlace }, null)
                        is Failure -> null
                    }
                    // Both the resolved page and the raw places state are passed to the content
                    // builder, along with the focus manager captured above.
                    if (paged != null) LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        content = SelectBranchLazyContent(location, query, paged, selected, places, focusManager, base))
                }
            }

            // Drawn over the bottom of the list whenever a place is selected, and hidden again
            // when a new query clears the selection.
            AnimatedVisibility(
                visible = selected.value != null,
                modifier = Modifier.padding(16.dp).align(Alignment.BottomCenter),
            ) { SelectBranchSubmitButton(selected, goBack)(this) }
        }
    }
}
