/*
 * Renders one pager page as an asynchronously loaded product image that fills the page, with a
 * bundled fallback drawable. A tap runs OpenGalleryClick, which hands the full image list, this
 * page index and the product name to the gallery callback.
 */
package ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import coil.compose.AsyncImage

import core.ProductDetail

import cz.belrorex.lekarna.R

/** One page of the product image pager; tapping it opens the gallery. */
class GalleryPageContent {
    constructor(detail: ProductDetail, goToGallery: Function3<List<String>, Int, String, Unit>) : super() {
        this.detail = detail
        this.goToGallery = goToGallery
    }

    private val detail: ProductDetail

    private val goToGallery: Function3<List<String>, Int, String, Unit>

    @Composable
    fun invoke(pagerScope: PagerScope, index: Int) {
        // index must be a valid position in detail.images, or get throws.
        AsyncImage(
            model = this.detail.images.get(index),
            contentDescription = "obrazek produktu",
            modifier = Modifier.fillMaxSize().clickable(onClick = OpenGalleryClick(this.goToGallery, this.detail, index)),
            fallback = painterResource(R.drawable.ic_benu_fallback)
        )
    }
}
