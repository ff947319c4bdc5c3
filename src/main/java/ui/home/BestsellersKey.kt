package ui.home

import core.Product

// Maps a row index to the key of the product at that position.
class BestsellersKey(
    private val key: (Product) -> Any,
    private val items: List<Product>
) : (Int) -> Any {
    /**
     * items must be the list the row count comes from, or indexing fails.
     */
    override fun invoke(
        index: Int
    ) = key(items[index])
}
