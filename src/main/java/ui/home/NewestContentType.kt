package ui.home

import core.Product

// Maps a row index to the content type of the product at that position.
class NewestContentType(
    private val contentType: (Product) -> Any?,
    private val items: List<Product>
) : (Int) -> Any? {
    /**
     * Throws if index is outside items. The row passes the list it counts.
     */
    override fun invoke(
        index: Int
    ) = contentType(items[index])
}
