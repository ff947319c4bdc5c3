/*
 * Looks up the product's like in state, else falls back to isFavorite.
 */
package ui.product

import core.AppState
import core.Product

class LikedSelector(private val product: Product) : (AppState) -> Boolean? {
    override fun invoke(state: AppState): Boolean? = state.likes[product.base.id] ?: product.isFavorite
}
