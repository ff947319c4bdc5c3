/*
 * Groups products, categories and brands with a separately stored total count.
 */
package core

data class SearchResult(
    val products: List<Product>,
    val categories: List<Category>,
    val brands: List<Category>,
    val totalCount: Int
)
