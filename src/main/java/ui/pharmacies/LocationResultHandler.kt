/*
 * Location lookup callback that turns a possibly null Location into a GeoLocation with freshly
 * read permission and enabled flags, written to shared state.
 */
package ui.pharmacies

import android.content.Context
import android.location.Location
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import shared.hasLocationPermission
import shared.locationEnabled

typealias LocationResult = (android.location.Location?) -> Unit

internal class LocationResultHandler(
    private val result: MutableState<GeoLocation>,
    private val context: Context
) : LocationResult {

    override fun invoke(location: android.location.Location?) {
        // A null location falls back to defaultLocation, so this path never publishes null
        // coordinates.
        val lng = location?.let { LatLng(it.latitude, it.longitude) } ?: defaultLocation
        result.value = GeoLocation(context.hasLocationPermission(), context.locationEnabled(), false, lng)
    }
}
