/*
 * Renders the product at a grid index as a ProductItem with 8 dp bottom padding and passes the
 * cart, multi-action and product callbacks through unchanged. The favourite-login callback goes to
 * ProductItem as goToLogin.
 */
package ui.product

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import core.Product

class ProductGridItem(
    private val items: List<Product>,
    private val goToCart: () -> Unit,
    private val goToMultiAction: (Any?) -> Unit,
    private val goToFavoriteLogin: (Any?) -> Unit,
    private val goToProduct: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        it: Int,
    ) = with(scope) {
        // Indexes must stay within items, so the grid's item count should equal its size.
        val product = items[it]
        ProductItem(
            product = product,
            modifier = Modifier.padding(bottom = 8.dp),
            goToCart = goToCart,
            goToMultiAction = goToMultiAction,
            goToLogin = goToFavoriteLogin,
            goToProduct = goToProduct,
        )
    }
}
