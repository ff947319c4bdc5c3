/*
 * Animates the camera to the device location in a new coroutine of the given scope. Nothing
 * happens while the location is null.
 */
package ui.pharmacies

import androidx.compose.runtime.State
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun moveCameraToDeviceLocation(
    scope: CoroutineScope,
    deviceLocation: State<GeoLocation>,
    cameraPosition: CameraPositionState
) {
    deviceLocation.value.location?.let {
        scope.launch {
            animateCameraToLocation(cameraPosition, it)
        }
    }
}
