/*
 * Draws one list row by index. A pharmacy appears only if it has coordinates, shows its distance
 * from the device when a device location is known, and becomes the selected pharmacy when tapped.
 */
package ui.pharmacies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import core.Pharmacy

import shared.distanceTo

class PharmacyItemContent(
    private val items: List<Pharmacy>,
    private val deviceLocation: State<GeoLocation>,
    private val selectedPharmacy: MutableState<Pharmacy?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val pharmacy = items[index]
        // Rows without coordinates still take an index in the lazy list but draw nothing.
        if (pharmacy.coordinates != null) {
            val location = deviceLocation.value.location
            PharmacyItem(
                pharmacy = pharmacy,
                distance = location?.distanceTo(endpoint = pharmacy.coordinates),
                onClick = SelectPharmacyAction(selectedPharmacy = selectedPharmacy, item = pharmacy)
            )
        }
    }
}
