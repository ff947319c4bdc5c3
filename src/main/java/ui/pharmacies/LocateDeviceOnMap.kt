package ui.pharmacies

import androidx.compose.runtime.State

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

import shared.Base

/**
 * Returns a callback that animates the map camera to the device's current location.
 *
 * Reads [deviceLocation] and, if a location is available, animates [cameraPosition] to it.
 *
 * @param deviceLocation State holding the most recent device location.
 * @return A lambda that triggers the camera animation.
 */
context(base: Base)
private fun LocateDeviceOnMap(
    deviceLocation: State<GeoLocation>,
    cameraPosition: CameraPositionState,
) = {
    deviceLocation.value.location?.let {
        // animate suspends, so it runs in a coroutine; a null location does nothing.
        base.launch {
            // Zoom level 15, no tilt, bearing north.
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition(it, 15f, 0f, 0f),
            )
            // The animation lasts 1000 ms.
            cameraPosition.animate(
                update,
                1000,
            )
        }
    }
    Unit
}
