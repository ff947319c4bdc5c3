/*
 * Builds a search-text handler that stores the new text and clears any selected delivery.
 */
package ui.cart

import androidx.compose.runtime.MutableState
import core.DeliveryId

internal fun searchChange(
    searchText: MutableState<String>,
    selected: MutableState<DeliveryId?>
): (String) -> Unit = {
    searchText.value = it
    selected.value = null
}
