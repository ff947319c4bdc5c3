package ui.pharmacies

import androidx.compose.runtime.MutableState

import core.Pharmacy

/**
 * Returns a callback that clears the currently selected pharmacy.
 *
 * @param selectedPharmacy State holding the currently selected pharmacy.
 * @return A lambda that sets [selectedPharmacy] to `null`.
 */
private fun ClearSelectedPharmacy(selectedPharmacy: MutableState<Pharmacy?>) =
    fun() {
        // Clearing the selection also re-runs the map's clustering effect, which is keyed on it.
        selectedPharmacy.value = null
    }
