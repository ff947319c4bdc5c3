/*
 * Returns null for every product, giving all bestseller items one content type.
 */
package ui.home

import core.Product

object BestsellersNoContentType : (Product) -> Nothing? {
    override fun invoke(
        product: Product
    ): Nothing? = null
}
