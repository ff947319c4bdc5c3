/*
 * When invoked with a LazyListScope, adds one lazy-row item per entry in news. Each item is drawn
 * by a NewestItemContent over the same list and callbacks. Content types come from
 * NewestContentType with NewestNoContentType, so all of them are null.
 */
package ui.home

import androidx.compose.foundation.lazy.LazyListScope
import core.Like
import core.MultiAction
import core.Product
import core.ProductId
import shared.ErrorWithMsg
import shared.GrState

class NewestRow(
    private val news: List<Product>,
    private val newest: GrState<ErrorWithMsg, List<Product>>?,
    private val goToCart: () -> Unit,
    private val goToMultiAction: (MultiAction) -> Unit,
    private val goToFavoriteLogin: (Like) -> Unit,
    private val goToProduct: (ProductId) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyRow: LazyListScope
    ) = with(lazyRow) {

        items(
            count = news.size,
            key = null,
            contentType = NewestContentType(NewestNoContentType, news)
        ) {

            with(
                NewestItemContent(
                    products = news,
                    newest = newest,
                    goToCart = goToCart,
                    goToMultiAction = goToMultiAction,
                    goToFavoriteLogin = goToFavoriteLogin,
                    goToProduct = goToProduct
                )
            ) { Content(it) }

        }

    }
}
