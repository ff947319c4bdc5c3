/*
 * Tells if the product is a favorite: a likes entry in the state wins over the detail's flag.
 */
package ui.product

import core.AppState
import core.ProductDetail
import core.ProductId

class FavoriteLookup(
    private val id: ProductId,
    private val detail: ProductDetail,
) : (AppState) -> Boolean {
    override fun invoke(state: AppState)=
        state.likes[id] ?: detail.isFavorite
}
