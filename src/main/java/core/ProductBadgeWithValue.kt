/*
 * Pairs a badge with an optional value, which is null when absent.
 */
package core

data class ProductBadgeWithValue(
    val badge: ProductBadge,
    val value: String?
)
