/*
 * Gives the loaded pharmacies, or an empty list when contentOrNull yields null.
 */
package ui.prescriptions

import core.AppState
import shared.contentOrNull

fun selectPharmacies(state: AppState) = (state.pharmacies.contentOrNull?.pharmacies ?: emptyList())
