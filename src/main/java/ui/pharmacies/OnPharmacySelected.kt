/*
 * Reacts to a pharmacy selection by opening the modal sheet halfway and moving the camera to the
 * pharmacy's coordinates. Nothing happens without a selection or coordinates.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import com.google.maps.android.compose.CameraPositionState
import core.Pharmacy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common.ModalSheetState

fun onPharmacySelected(
    scope: CoroutineScope,
    selectedPharmacy: MutableState<Pharmacy?>,
    modalState: ModalSheetState,
    cameraPosition: CameraPositionState
) {
    selectedPharmacy.value?.let { pharmacy ->
        pharmacy.coordinates?.let {
            // Separate launches let the sheet and the camera animate at the same time rather than
            // one after the other.
            scope.launch {
                showModalHalf(modalState)
            }
            scope.launch {
                animateCameraToLocation(cameraPosition, it)
            }
        }
    }
}
