/*
 * Sets up a marker cluster manager for the pharmacy list on a map. It creates the manager once and
 * sends camera-idle events and marker taps to it. It also installs the renderer and click
 * handlers, then reloads every pharmacy as an item.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager
import core.Pharmacy
import shared.Base

fun configureClusterManager(
    base: Base,
    clusterManagerState: MutableState<ClusterManager<Pharmacy>?>,
    pharmacies: List<Pharmacy>,
    selectedPharmacy: MutableState<Pharmacy?>,
    map: GoogleMap,
) {
    // The manager lives in state, so repeated calls reuse one instance instead of stacking new
    // ones.
    if (clusterManagerState.value == null) {
        clusterManagerState.value = ClusterManager(base.context, map)
    }
    // The map must hand these events to the manager so it reclusters when the camera stops and
    // gets marker taps.
    map.setOnCameraIdleListener(clusterManagerState.value)
    map.setOnMarkerClickListener(clusterManagerState.value)
    clusterManagerState.value?.run {
        renderer = PharmacyClusterRenderer(map, selectedPharmacy, base, base.context, this)
        setOnClusterClickListener {
            // Tapping a cluster zooms two levels in on its center over 300 ms. For example, zoom
            // 12 becomes 14.
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    it.position,
                    map.cameraPosition.zoom + 2
                ),
                300,
                null
            )
            true
        }
        // The selection becomes the list entry with the same id, or null if none matches.
        setOnClusterItemClickListener { item ->
            selectedPharmacy
                .value = pharmacies.find { item.id == it.id }

            true
        }
        // Clearing first stops a new list from being added on top of old markers.
        clearItems()
        addItems(pharmacies)
        cluster()
    }
}
