/*
 * Handles the dialog's login choice: passes a Like built from the product id and the stored liked
 * flag to the login callback, then hides the dialog.
 */
package ui.product

import androidx.compose.runtime.MutableState

import core.Like
import core.ProductDetail

/**
 * User wants to log in to access favorites. Close dialog and navigate to login.
 */
class FavoriteLoginClick : Function0<Unit> {
    constructor(goToFavoriteLogin: Function1<Like, Unit>, detail: ProductDetail, liked: Boolean, favoriteDialog: MutableState<Boolean>) : super() {
        this.goToFavoriteLogin = goToFavoriteLogin
        this.detail = detail
        this.liked = liked
        this.favoriteDialog = favoriteDialog
    }

    private val goToFavoriteLogin: Function1<Like, Unit>

    private val detail: ProductDetail

    private val liked: Boolean

    private val favoriteDialog: MutableState<Boolean>

    override fun invoke() {
        // The flag goes as captured, not inverted as in FavoriteToggleClick.
        this.goToFavoriteLogin.invoke(Like(productId = this.detail.base.id, isLiked = this.liked))
        this.favoriteDialog.value = false
    }
}
