/*
 * Builds a map-tap callback that ignores the tapped point and hides the modal in a coroutine.
 */
package ui.pharmacies

import com.google.android.gms.maps.model.LatLng
import shared.Base
import ui.common.ModalSheetState

fun hideModalOnLatLngClick(
    base: Base,
    modalState: ModalSheetState
): (LatLng) -> Unit = {
    base.launch {
        hideModal(modalState)
    }
}
