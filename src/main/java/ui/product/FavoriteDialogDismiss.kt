/*
 * Closes the favorite dialog by writing false into the visibility state it shares with the caller;
 * no navigation or message follows.
 */
package ui.product

import androidx.compose.runtime.MutableState

/**
 * Dialog dismissal. Hide dialog without action.
 */
class FavoriteDialogDismiss : Function0<Unit> {
    constructor(favoriteDialog: MutableState<Boolean>) : super() {
        this.favoriteDialog = favoriteDialog
    }

    private val favoriteDialog: MutableState<Boolean>

    override fun invoke() {
        this.favoriteDialog.value = false
    }
}
