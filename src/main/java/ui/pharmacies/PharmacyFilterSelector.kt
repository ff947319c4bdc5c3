/*
 * Reads the current pharmacy category filter out of the app state.
 */
package ui.pharmacies

import core.AppState
import core.PharmacyCategory

object PharmacyFilterSelector: (AppState) -> Set<PharmacyCategory> {
    override fun invoke(appState: AppState): Set<PharmacyCategory> = appState.pharmaciesFilter
}
