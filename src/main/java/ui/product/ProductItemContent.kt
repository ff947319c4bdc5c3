/*
 * Item content for a lazy list of products: each call looks up the product at the given index and
 * renders a ProductItem of fixed width, passing the four navigation callbacks through untouched.
 */
package ui.product

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import core.Like
import core.MultiAction
import core.Product
import core.ProductId

class ProductItemContent {
    constructor(
        items: List<Product>,
        goToCart: Function0<Unit>,
        goToMultiAction: Function1<MultiAction, Unit>,
        goToFavoriteLogin: Function1<Like, Unit>,
        goToProductDetail: Function1<ProductId, Unit>
    ) : super() {
        this.items = items
        this.goToCart = goToCart
        this.goToMultiAction = goToMultiAction
        this.goToFavoriteLogin = goToFavoriteLogin
        this.goToProductDetail = goToProductDetail
    }

    /**
     * Indexed directly in invoke, so the lazy list's item count must not exceed this list's size,
     * or get throws.
     */
    private val items: List<Product>

    private val goToCart: Function0<Unit>

    private val goToMultiAction: Function1<MultiAction, Unit>

    private val goToFavoriteLogin: Function1<Like, Unit>

    private val goToProductDetail: Function1<ProductId, Unit>

    /**
     * The LazyItemScope argument goes unused; only index selects the product.
     */
    @Composable
    fun invoke(
        item: LazyItemScope,
        index: Int
    ) {
        ProductItem(
            modifier = Modifier.width(productDetailItemWidth),
            product = this.items.get(index),
            goToCart = this.goToCart,
            goToMultiAction = this.goToMultiAction,
            goToLogin = this.goToFavoriteLogin,
            goToProduct = this.goToProductDetail
        )
    }
}
