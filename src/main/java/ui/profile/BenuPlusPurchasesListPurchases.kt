/*
 * Selects the purchases state from AppState as is, for the list column.
 */
package ui.profile

import core.AppState

fun BenuPlusPurchasesListPurchases(state: AppState) = state.purchases
