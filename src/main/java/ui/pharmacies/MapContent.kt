/*
 * Builds a composable that shows the filtered pharmacies on a Google map as clustered markers and
 * writes a tapped marker back into the shared selection state. On the first map effect it creates
 * a ClusterManager, stores it in state and registers its listeners; every later run, keyed on the
 * list and the selection, rebuilds the items and reclusters.
 */
package ui.pharmacies

import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalView

import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapsComposeExperimentalApi

import core.Pharmacy

import shared.Base
import shared.mutable

@OptIn(MapsComposeExperimentalApi::class)
context(base: Base)
internal fun MapContent(
    mapPadding: Float,
    filteredPharmacies: State<List<Pharmacy>?>,
    selectedPharmacy: MutableState<Pharmacy?>,
) = @Composable {
    // Keep the Google watermark above the bottom map padding
    val mapView = LocalView.current
    // If no view carries this tag, the padding step is skipped.
    val watermark = mapView.findViewWithTag<View>("GoogleWatermark")
    watermark?.setPadding(0, 0, 0, mapPadding.toInt())

    var clusterManager by mutable<ClusterManager<Pharmacy>?>(null)

    // Re-run clustering when the pharmacies or the selection change
    filteredPharmacies.value?.let { pharmacies ->
        MapEffect(pharmacies, selectedPharmacy.value) { map ->
            val manager = clusterManager ?: ClusterManager<Pharmacy>(base.context, map).also {
                clusterManager = it
                // The manager needs camera-idle events to recompute clusters after zoom or pan.
                map.setOnCameraIdleListener(it)
                it.setOnClusterItemClickListener { pharmacy ->
                    selectedPharmacy.value = pharmacy
                    // Returning true consumes the click, so the map's default marker handling does
                    // not run.
                    true
                }
            }
            // Clearing first keeps re-added pharmacies from being duplicated; cluster() then
            // redraws the markers.
            manager.clearItems()
            manager.addItems(pharmacies)
            manager.cluster()
        }
    }
}
