/*
 * Returns how many images the given product detail holds.
 */
package ui.product

import core.ProductDetail

private class ImageCount(
    private val detail: ProductDetail,
) : () -> Int {
    override fun invoke()= detail.images.size
}
