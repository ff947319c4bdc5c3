package ui.product

import core.ProductDetail

/**
 * User tapped a carousel image; navigate to gallery at that page index.
 */
internal class OpenGalleryClick : Function0<Unit> {
    constructor(goToGallery: Function3<List<String>, Int, String, Unit>, detail: ProductDetail, index: Int) : super() {
        this.goToGallery = goToGallery
        this.detail = detail
        this.index = index
    }

    private val goToGallery: Function3<List<String>, Int, String, Unit>

    private val detail: ProductDetail

    private val index: Int

    override fun invoke() {
        // Passes all images plus the tapped index, so the gallery opens at that page; the product
        // name is the third argument.
        this.goToGallery.invoke(this.detail.images, this.index, this.detail.base.name)
    }
}
