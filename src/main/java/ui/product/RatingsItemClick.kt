/*
 * Passes the review list, the overall rating and the captured index to the ratings callback;
 * RatingsAllClick makes the same call with -1 instead.
 */
package ui.product

import core.ProductDetail
import core.ProductRating

/** Opens the ratings screen at the tapped review. */
class RatingsItemClick : Function0<Unit> {
    constructor(goToRatings: Function3<List<ProductRating>, Double, Int, Unit>, detail: ProductDetail, index: Int) : super() {
        this.goToRatings = goToRatings
        this.detail = detail
        this.index = index
    }

    private val goToRatings: Function3<List<ProductRating>, Double, Int, Unit>

    private val detail: ProductDetail

    /**
     * Position of the tapped review within detail.reviews.
     */
    private val index: Int

    override fun invoke() {
        this.goToRatings.invoke(this.detail.reviews, this.detail.rating, this.index)
    }
}
