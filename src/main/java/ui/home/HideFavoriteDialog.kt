/*
 * Hides the favorite dialog by setting showFavoriteDialog to false.
 */
package ui.home

import androidx.compose.runtime.MutableState

class HideFavoriteDialog(
	private val showFavoriteDialog: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		showFavoriteDialog.value = false
	}
}
