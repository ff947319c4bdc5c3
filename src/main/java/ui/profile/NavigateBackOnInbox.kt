/*
 * Handles a navigate message by navigating back; the message contents are ignored.
 */
package ui.profile

import shared.Base
import shared.UiMsg
import shared.navigateBack

internal class NavigateBackOnInbox(
    private val base: Base,
) : (UiMsg.Navigate) -> Unit {

    override fun invoke(
        it: UiMsg.Navigate,
    ) {
        base.navigateBack()
    }
}
