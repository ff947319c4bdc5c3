/*
 * Opens the gallery with only the given image at index 0, passing the product's base name.
 */
package ui.product

import core.ProductDetail

class ProductGalleryOpener1(
    private val goToGallery: (List<String>, Int, String) -> Unit,
    private val detail: ProductDetail,
) : (String) -> Unit {
    override fun invoke(it: String)=
        goToGallery(listOf(it), 0, detail.base.name)
}
