/*
 * Supplies the loading placeholder for the favorites grid: a ProductItem built from mockProduct
 * with shimmerko(true) and empty callbacks, so each loading cell has the real item's layout, and
 * the grid index is ignored.
 */
package ui.product

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import debug.mockProduct
import ui.common.shimmerko

@Suppress("ktlint:standard:class-naming")
object ProductFavoritesListComposableSingletons {

    /// Shimmer placeholder product
    internal val lambda_1: @Composable LazyGridItemScope.(Int) -> Unit = { _ ->

        ProductItem(
            mockProduct,
            Modifier
                .padding(bottom = 8.dp)
                .shimmerko(true),
            { },
            { _ -> },
            { _ -> },
            { },
        )
    }
}
