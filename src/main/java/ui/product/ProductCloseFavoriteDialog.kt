/*
 * Hides the favorite dialog by writing false to its shared Compose state.
 */
package ui.product

import androidx.compose.runtime.MutableState

class ProductCloseFavoriteDialog(
    private val favoriteDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        favoriteDialog.value = false
    }
}
