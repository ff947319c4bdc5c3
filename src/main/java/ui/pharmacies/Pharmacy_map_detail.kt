/*
 * Shows the detail screen for one pharmacy. It looks the pharmacy up by id in the pharmacy list
 * read through select and shows a small map with a pin at its position, then its name and info.
 * The list slice can be absent, failed, loading or loaded, and each state gets its own content. An
 * absent slice sends a message asking for pharmacies. While loading, a shimmering placeholder with
 * blocks of similar heights stands in. A loaded list without the requested id shows an empty-state
 * message.
 */
package ui.pharmacies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

import core.PharmaciesMsg
import core.PharmacyId

import cz.belrorex.lekarna.R

import shared.Content
import shared.Failure
import shared.Loading
import shared.SendEffect
import shared.base
import shared.map
import shared.select

import ui.common.BenuFailure
import ui.common.ColumnToolbar
import ui.common.MessageScreen
import ui.common.Text_HeadlineBlue
import ui.common.Text_SubheadlineGrayDark
import ui.common.Text_Title1Blue
import ui.common.shimmerko
import ui.theme.spacedBy16

/**
 * The same pharmacyId drives both the lookup and the map's initial camera.
 */
@Composable
fun PharmacyMapDetailScreen(pharmacyId: PharmacyId) = base {
    ColumnToolbar(stringResource(R.string.pharmacy_detail_title), scrollable = false) {
        // Null when pharmacies is null. Otherwise map keeps the wrapper's Failure, Loading or
        // Content shape and swaps the payload for its pharmacies list, so the when below can
        // branch on it.
        val state = select {
            pharmacies?.map { it.pharmacies }
        }
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize()) {
            when (val pharmsState = state) {
                // Null means the list was never requested, so this branch only sends GetPharmacies
                // and draws nothing until the state changes.
                null -> SendEffect(PharmaciesMsg.GetPharmacies)
                is Failure -> BenuFailure(pharmsState.value)
                is Loading -> PharmacyDetailLoading()
                is Content -> {
                    // find returns the first pharmacy whose id equals pharmacyId, or null when
                    // none does, for example when the loaded list lacks this id.
                    val pharmacy = pharmsState.value.find { it.id == pharmacyId }
                    if (pharmacy != null) {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The remembered state keeps the camera across recompositions. It is
                            // centered on the pharmacy at zoom 15 only when first created, so
                            // later recompositions don't reset a moved camera.
                            val cameraPositionState: CameraPositionState = rememberCameraPositionState {
                                position = CameraPosition.fromLatLngZoom(pharmacy.position, 15f)
                            }
                            GoogleMap(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(200.dp),
                                cameraPositionState = cameraPositionState,
                                properties = MapProperties(isMyLocationEnabled = false),
                                uiSettings = MapUiSettings(
                                    compassEnabled = false,
                                    mapToolbarEnabled = false,
                                    myLocationButtonEnabled = false,
                                    zoomControlsEnabled = false
                                )
                            ) {
                                // The pin bitmap comes from the vector drawable through the
                                // context of the enclosing base scope, because the map content
                                // lambda has its own receiver.
                                val icon = this@base.context.bitmapDescriptorFromVector(R.drawable.ic_pin)
                                Marker(state = MarkerState(pharmacy.position), icon = icon)
                            }
                            Text_Title1Blue(pharmacy.name, modifier = Modifier.padding(16.dp), maxLines = 2)
                            PharmacyInfoContent(pharmacy)
                        }

                    } else {
                        // Reached only when loading succeeded but no pharmacy matched, which
                        // differs from the BenuFailure shown on a failed load.
                        MessageScreen(
                            image = R.drawable.img_failed,
                            title = stringResource(R.string.pharmacy_detail_empty),
                            message = ""
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun PharmacyDetailLoading() =
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Has the same 200.dp height as the map, so the layout does not jump when content replaces
        // the placeholder.
        Box(modifier = Modifier.fillMaxWidth().height(200.dp).shimmerko(true))
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = spacedBy16,
            horizontalAlignment = Alignment.Start,
        ) {
            // The filler text only sizes the shimmering blocks like a headline and subheadline.
            Text_HeadlineBlue("Lorem ipsum", modifier = Modifier.shimmerko(true))
            Text_SubheadlineGrayDark("Lorem ipsum dolor si amet", modifier = Modifier.shimmerko(true))

            // These blocks stand in for the area later filled by PharmacyInfoContent.
            Box(modifier = Modifier.fillMaxWidth().height(130.dp).shimmerko(true))
            Box(modifier = Modifier.fillMaxWidth().height(200.dp).shimmerko(true))
        }
    }
