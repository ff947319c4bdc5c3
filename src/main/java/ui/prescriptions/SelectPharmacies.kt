package ui.prescriptions

import core.AppState
import shared.getContentOrNull

/**
 * Gives an empty list whenever the pharmacies state holds no content.
 */
fun selectPharmacies(state: AppState) = (state.pharmacies.getContentOrNull()?.pharmacies ?: emptyList())
