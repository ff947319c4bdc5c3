/*
 * When invoked with a LazyListScope, adds one lazy-row item per bestseller. Each item is keyed by
 * product base id through BestsellersKey, and gets a null content type through
 * BestsellersContentType. It is drawn by a BestsellersItemContent built from the same list and
 * callbacks.
 */
package ui.home

import androidx.compose.foundation.lazy.LazyListScope
import core.Like
import core.MultiAction
import core.Product
import core.ProductId
import shared.ErrorWithMsg
import shared.GrState

class BestsellersRow(
    private val bestsellers: List<Product>,
    private val bestSellers: GrState<ErrorWithMsg, List<Product>>?,
    private val goToCart: () -> Unit,
    private val goToMultiAction: (MultiAction) -> Unit,
    private val goToFavoriteLogin: (Like) -> Unit,
    private val goToProduct: (ProductId) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) = with(lazyRow) {

        // Lazy lists need unique keys, so two products with the same base id would make the row
        // throw.
        items(
            count = bestsellers.size,
            key = BestsellersKey(BestsellersKeySource, bestsellers),
            contentType = BestsellersContentType(BestsellersNoContentType, bestsellers)
        ) {

            // A fresh BestsellersItemContent is built for each item composition; it only holds the
            // constructor values.
            with(
                BestsellersItemContent(
                    products = bestsellers,
                    bestSellers = bestSellers,
                    goToCart = goToCart,
                    goToMultiAction = goToMultiAction,
                    goToFavoriteLogin = goToFavoriteLogin,
                    goToProduct = goToProduct
                )
            ) { Content(it) }

        }

    }
}
