package ui.home

import core.Product

// Maps a row index to the content type of the product at that position.
class BestsellersContentType(
    private val contentType: (Product) -> Any?,
    private val items: List<Product>
) : (Int) -> Any? {
    /**
     * Throws if index is outside items. The row passes the same list.
     */
    override fun invoke(
        index: Int
    ) = contentType(items[index])
}
