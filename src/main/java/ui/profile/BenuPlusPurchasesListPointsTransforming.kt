/*
 * Gives true only when profile content exists and its pointsTransforming flag is true.
 */
package ui.profile

import core.AppState
import shared.contentOrNull

fun BenuPlusPurchasesListPointsTransforming(state: AppState) =
    state.profile.contentOrNull?.pointsTransforming == true
