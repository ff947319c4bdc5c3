/*
 * Sends the user to login with a Like for this product, then closes the favorite dialog. A null
 * liked flag becomes false.
 */
package ui.product

import androidx.compose.runtime.MutableState
import core.Like
import core.Product

class ProductGoToLogin(
    private val goToLogin: (Like) -> Unit,
    private val product: Product,
    private val liked: Boolean?,
    private val favoriteDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        goToLogin(Like(product.base.id, liked ?: false))
        favoriteDialog.value = false
    }
}
