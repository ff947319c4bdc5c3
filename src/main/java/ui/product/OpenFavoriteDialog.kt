/*
 * Handles a ShowText message by setting the dialog flag true, ignoring the text.
 */
package ui.product

import androidx.compose.runtime.MutableState

import shared.UiMsg

class OpenFavoriteDialog(
    private val favoriteDialog : MutableState<Boolean>
): (UiMsg.ShowText) -> Unit {
    override fun invoke(message: UiMsg.ShowText) {
        favoriteDialog.value = true
    }

}
