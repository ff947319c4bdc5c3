/*
 * Derives the pharmacy list used for e-prescriptions from app state, and returns absent, loading
 * and failed states unchanged.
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

internal object SupportErpPharmacies : (AppState) -> GrState<ErrorWithMsg, List<Pharmacy>>? {
    override fun invoke(state: AppState): GrState<ErrorWithMsg, List<Pharmacy>>? {
        return when (val pharmacies = state.pharmacies) {
            null -> null
            is Content -> {
                // keep only pharmacies that accept e-prescriptions
                val (list, u) = pharmacies
                // Rebuilds Content with the filtered list and the same second component u, so only
                // the list changes; if no pharmacy matches, the result is still Content, holding
                // an empty list.
                Content(list.pharmacies.filter { it.supportErp }, u)
            }
            is Loading, is Failure -> pharmacies
        }
    }
}
