/*
 * Passes each UiMsg from the inbox to the handler for its kind.
 */
package shared

import kotlinx.coroutines.channels.Channel

suspend fun events2Loop(
    inbox: Channel<UiMsg>,
    navigate: (UiMsg.Navigate) -> Unit,
    showCart: (UiMsg.ShowCart) -> Unit,
    showError: (UiMsg.ShowError) -> Unit,
    showText: (UiMsg.ShowText) -> Unit,
) {
    // Handlers run one at a time in arrival order, until the channel closes.
    for (msg in inbox) {
        when (msg) {
            is UiMsg.Navigate  -> navigate(msg)
            is UiMsg.ShowCart  -> showCart(msg)
            is UiMsg.ShowError -> showError(msg)
            is UiMsg.ShowText  -> showText(msg)
        }
    }
}
