/*
 * Each call creates a new map camera state centred on defaultLocation at zoom 6.5, so callers
 * never share one.
 */
package ui.pharmacies

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

internal class PharmacyCameraStateFactory : () -> CameraPositionState {

    override fun invoke(): CameraPositionState {
        return CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(defaultLocation, 6.5f)
        }
    }
}
