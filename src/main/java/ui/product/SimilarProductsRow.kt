/*
 * Lays out a product's similar products as a horizontally scrolling row on a white background with
 * 12 dp padding. Each product becomes a fixed-width card. The row keeps no state of its own. Each
 * card receives the same four navigation callbacks unchanged.
 */
package ui.product

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import core.Like
import core.MultiAction
import core.ProductDetail
import core.ProductId
import ui.theme.white

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SimilarProductsRow(
    detail: ProductDetail,
    goToCart: () -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
    goToFavoriteLogin: (Like) -> Unit,
    goToProductDetail: (ProductId) -> Unit,
) {
    // The list is indexed directly by position. When it is empty, the row still takes 24 dp of
    // height from its padding but shows no cards.
    val similarProducts = detail.similarProducts
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(12.dp),
    ) {
        // Items have no key, so they are identified by index. Spacing of 12 dp plus 6 dp of
        // padding on each neighboring box gives a visible gap of 24 dp between cards.
        items(count = similarProducts.size) { index ->
            Box(
                modifier = Modifier
                    .width(175.dp)
                    .padding(vertical = 6.dp, horizontal = 6.dp)
                    .animateItemPlacement()
            ) {
                // ProductItem receives a fresh Modifier, so its size comes from the surrounding
                // Box: 175 dp minus 6 dp on each side leaves 163 dp.
                ProductItem(
                    similarProducts[index],
                    Modifier,
                    goToCart,
                    goToMultiAction,
                    goToFavoriteLogin,
                    goToProductDetail,
                )
            }
        }
    }
}
