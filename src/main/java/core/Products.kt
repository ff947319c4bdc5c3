/*
 * Pairs a product list with a separate totalCount, which need not equal the list size.
 */
package core

data class Products(
    val products: List<Product>,
    val totalCount: Int
)
