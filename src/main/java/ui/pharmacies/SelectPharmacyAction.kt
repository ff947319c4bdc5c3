/*
 * A click callback that writes its pharmacy into the shared selection state, replacing any
 * previous selection.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState

import core.Pharmacy

class SelectPharmacyAction(
    private val selectedPharmacy: MutableState<Pharmacy?>,
    private val item: Pharmacy
) : () -> Unit {
    override fun invoke() {
        selectedPharmacy.value = item
    }
}
