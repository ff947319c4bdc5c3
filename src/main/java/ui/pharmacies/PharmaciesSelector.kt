/*
 * Maps app state to the pharmacies load state, passing null, loading and failure through
 * unchanged.
 */
package ui.pharmacies

import core.AppState
import core.PharmaciesList
import core.Pharmacy
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading

internal object PharmaciesSelector : (core.AppState) -> GrState<ErrorWithMsg, List<core.Pharmacy>>? {

    /**
     * On Content, the PharmaciesList payload is unwrapped to its pharmacies list and update is
     * kept; any other payload type throws ClassCastException.
     */
    override fun invoke(state: core.AppState): GrState<ErrorWithMsg, List<core.Pharmacy>>? =
        when (val pharmacies = state.pharmacies) {
            null -> null
            is Loading -> pharmacies
            is Failure -> pharmacies
            is Content -> Content(
                (pharmacies.value as PharmaciesList).pharmacies,
                pharmacies.update
            )
        }
}
