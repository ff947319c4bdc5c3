/*
 * Draws the map's pharmacy markers and clusters. Each single marker gets the pin icon, scaled 1.5
 * times when it is the selected pharmacy. Every cluster bubble uses the same green.
 */
package ui.pharmacies

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import core.Pharmacy
import cz.belrorex.lekarna.R
import shared.Base

class PharmacyClusterRenderer(
    map: GoogleMap,
    private val selectedPharmacy: MutableState<Pharmacy?>,
    private val base: Base,
    context: Context,
    manager: ClusterManager<Pharmacy>
) : DefaultClusterRenderer<Pharmacy>(context, map, manager) {

    override fun onClusterItemRendered(clusterItem: Pharmacy, marker: Marker) {
        // An IllegalArgumentException while building the icon is swallowed, so rendering goes on.
        try {
            // Matching is by id, not by object, and the scale is read at the moment this marker
            // renders.
            val isSelectedPharmacy = clusterItem.id == selectedPharmacy.value?.id
            marker.setIcon(
                base.context.bitmapDescriptorFromVector(
                    R.drawable.ic_pin,
                    if (isSelectedPharmacy) 1.5f else 1.0f
                )
            )
        } catch (e: IllegalArgumentException) {
            // the marker keeps its default icon
        }
        // The base call runs after the icon step, whether or not that step succeeded.
        super.onClusterItemRendered(clusterItem, marker)
    }

    /**
     * Cluster size is ignored, so clusters of every size share this color.
     */
    override fun getColor(clusterSize: Int): Int {
        return Color.parseColor("#58a618")
    }
}
