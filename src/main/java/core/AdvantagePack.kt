/*
 * Groups a base product with its image, unit price and discount.
 */
package core

data class AdvantagePack(
    val base: BaseProduct,
    val image: String,
    val unitPrice: BenuPrice,
    private val discountNumeric: Double,
    val discount: String?
)
