/*
 * Animates a Compose map camera to a point over one second; both device-location centering and
 * pharmacy selection use it.
 */
package ui.pharmacies

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

suspend fun animateCameraToLocation(cameraPosition: CameraPositionState, location: LatLng) {
    // Suspends while the camera moves to zoom 15 with zero tilt and bearing, so the view is always
    // flat and north-up.
    cameraPosition.animate(
        update = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                location,
                15f,
                0f,
                0f
            )
        ),
        durationMs = 1000
    )
}
