/*
 * Opens the favorite login with no Like, then hides the favorite dialog by clearing
 * showFavoriteDialog.
 */
package ui.home

import androidx.compose.runtime.MutableState

import core.Like

class LoginAndHideFavoriteDialog(
	private val goToFavoriteLogin: (Like?) -> Unit,
	private val showFavoriteDialog: MutableState<Boolean>
) : () -> Unit {
	override fun invoke() {
		goToFavoriteLogin(null)
		showFavoriteDialog.value = false
	}

}
