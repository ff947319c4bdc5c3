/*
 * Builds a click handler that records the chosen delivery id and clears keyboard focus.
 */
package ui.cart

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import core.DeliveryId

internal fun focusDelivery(
    selected: MutableState<DeliveryId?>,
    focus: FocusManager
): (DeliveryId) -> Unit = { id: DeliveryId ->
    selected.value = id
    focus.clearFocus()
}
