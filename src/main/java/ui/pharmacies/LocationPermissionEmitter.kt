/*
 * Each emission, whose value is ignored, refreshes the permission and location-enabled states from
 * the Context and then may publish a GeoLocation result.
 */
package ui.pharmacies

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import shared.hasLocationPermission
import shared.locationEnabled

internal class LocationPermissionEmitter(
    private val hasPermission: MutableState<Boolean>,
    private val context: Context,
    private val enabledLocation: MutableState<Boolean>,
    private val result: MutableState<GeoLocation>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        hasPermission.value = context.hasLocationPermission()
        enabledLocation.value = context.locationEnabled()
        // Only a missing permission or disabled location writes a result, with false and no
        // coordinates; otherwise the existing result is left unchanged.
        if (!hasPermission.value || !enabledLocation.value) {
            result.value = GeoLocation(
                hasPermission.value,
                enabledLocation.value,
                false,
                null
            )
        }
    }
}
