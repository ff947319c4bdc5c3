/*
 * Opens the favorite dialog by setting showFavoriteDialog to true.
 */
package ui.home

import androidx.compose.runtime.MutableState

class ShowFavoriteDialog(private val showFavoriteDialog: MutableState<Boolean>) : () -> Unit {
	override fun invoke() {
		showFavoriteDialog.value = true
	}
}
