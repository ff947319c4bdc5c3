/*
 * Handles a show-text message only once per request: if the flag is set, it calls the modal
 * callback and clears the flag, so later messages are ignored until the flag is set again.
 */
package ui.pharmacies

import androidx.compose.runtime.MutableState
import shared.UiMsg

internal class InboxShowTextHandler(
    private val onRequestShow: MutableState<Boolean>,
    private val onRequestModal: () -> Unit
) : (UiMsg.ShowText) -> Unit {
    override fun invoke(it: UiMsg.ShowText) {
        if (onRequestShow.value) {
            onRequestModal()
            onRequestShow.value = false
        }
    }
}
