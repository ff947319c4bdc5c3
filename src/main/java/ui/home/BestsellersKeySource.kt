/*
 * Uses the product's base id as its lazy-list item key.
 */
package ui.home

import core.Product

object BestsellersKeySource : (Product) -> Any {
    override fun invoke(
        product: Product
    ): Any = product.base.id
}
