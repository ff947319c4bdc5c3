/*
 * Draws one bestseller cell in a lazy row. The product at the given index becomes a ProductItem
 * 156 dp wide, with shimmerko driven by the loading state of bestSellers. The four navigation
 * callbacks are passed through unchanged.
 */
package ui.home

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import core.Like
import core.MultiAction
import core.Product
import core.ProductId
import shared.ErrorWithMsg
import shared.GrState
import shared.isLoading
import ui.common.shimmerko
import ui.product.ProductItem

class BestsellersItemContent(
    private val products: List<Product>,
    private val bestSellers: GrState<ErrorWithMsg, List<Product>>?,
    private val goToCart: () -> Unit,
    private val goToMultiAction: (MultiAction) -> Unit,
    private val goToFavoriteLogin: (Like) -> Unit,
    private val goToProduct: (ProductId) -> Unit
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {

        // BestsellersRow asks for indexes 0 until bestsellers.size over this same list, so the
        // lookup stays in range.
        val product = products[index]

        ProductItem(
            product = product,
            modifier = Modifier
                .width(156.dp)
                .shimmerko(bestSellers.isLoading),
            goToCart = goToCart,
            goToMultiAction = goToMultiAction,
            goToLogin = goToFavoriteLogin,
            goToProduct = goToProduct
        )

    }

}
