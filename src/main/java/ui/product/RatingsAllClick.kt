/*
 * Forwards the product's full review list and overall rating to the ratings callback, with -1 as
 * the index.
 */
package ui.product

import core.ProductDetail
import core.ProductRating

/** Opens the ratings screen without a selected review. */
class RatingsAllClick : Function0<Unit> {
    constructor(goToRatings: Function3<List<ProductRating>, Double, Int, Unit>, detail: ProductDetail) : super() {
        this.goToRatings = goToRatings
        this.detail = detail
    }

    private val goToRatings: Function3<List<ProductRating>, Double, Int, Unit>

    private val detail: ProductDetail

    override fun invoke() {
        // -1 lies outside any list position, so no review is selected.
        this.goToRatings.invoke(this.detail.reviews, this.detail.rating, -1)
    }
}
