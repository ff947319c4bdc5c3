/*
 * Returns null for every product, giving all newest items one content type.
 */
package ui.home

import core.Product

object NewestNoContentType : (Product) -> Nothing? {
    override fun invoke(
        product: Product
    ): Nothing? = null
}
