/*
 * Toggle callback that stores the new flag on the medicine's outgoing packaging and, only when
 * enabling, scrolls to the bottom through base.launch.
 */
package ui.calendar

import androidx.compose.foundation.ScrollState
import shared.Base
import shared.animateScrollToBottom

class OutgoingPackageEnabledListener(
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val scrollState: ScrollState,
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        medicineModel.outgoingPackaging.value.enabled.value = newValue
        // Disabling leaves the scroll position unchanged.
        if (newValue) {
            base.launch { scrollState.animateScrollToBottom() }
        }
    }
}
