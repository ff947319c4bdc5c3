/*
 * Opens the favorite login dialog for any text message, without reading the message itself.
 */
package ui.product

import androidx.compose.runtime.MutableState
import shared.UiMsg

internal class ShowTextHandler(
    val favoriteDialog: MutableState<Boolean>
) : Function1<UiMsg.ShowText, Unit> {
    override fun invoke(
        action: UiMsg.ShowText
    ) {
        favoriteDialog.value = true
    }
}
