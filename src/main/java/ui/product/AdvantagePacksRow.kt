/*
 * Fills a lazy row with one AdvantagePackItem for each of the product detail's advantageous
 * packages. Each item gets the inbox id and the navigation callback, so tapping it can open
 * another product.
 */
package ui.product

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import core.ProductDetail
import core.ProductId

import java.util.UUID

class AdvantagePacksRow(
    private val detail: ProductDetail,
    private val itemWidth: Int,
    private val inbox: UUID,
    private val goToProductDetail: (ProductId) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope)= with(lazyRow) {
        items(detail.advantageousPackages) { pack ->
            AdvantagePackItem(
                pack,
                Modifier.width(if (detail.advantageousPackages.size != 2) {
                    productDetailItemWidth
                } else {
                    itemWidth.dp
                }),
                inbox,
                goToProductDetail
            )
        }
    }
}
