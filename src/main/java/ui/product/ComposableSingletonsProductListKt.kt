/*
 * Collects the parts of the product list grid: spacers, a products heading, and loading
 * placeholders. There are two heading forms, one plain and one whose text carries shimmerko.
 * Category and product placeholders are built from mock data with loading flags and empty
 * callbacks, so loading cells keep the size and layout of real ones. Index parameters are ignored,
 * so every placeholder is identical whatever its position.
 */
package ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import debug.mockCategories
import debug.mockProduct
import ui.common.shimmerko
import ui.search.CategoryItem
import ui.theme.title2Blue

@Suppress("ktlint:standard:class-naming")
object ProductListComposableSingletons {

    // region LIST CONTENT
    internal val lambda_1: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    /**
     * The heading reuses the autocomplete products string, and the weighted spacer after it fills
     * the rest of the row so the text stays at the start.
     */
    internal val lambda_2: @Composable LazyGridItemScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(
                text = stringResource(R.string.home_autocomplete_products),
                style = title2Blue,
            )
            Spacer(Modifier.weight(1f))
        }
    }


    /**
     * The first mock category is used with isLoading set, so mockCategories must hold at least one
     * entry or composing this throws IndexOutOfBoundsException.
     */
    internal val lambda_3: @Composable LazyGridItemScope.(Int) -> Unit = { _ ->

        CategoryItem(
            category = mockCategories[0],
            isLoading = true,
            onClick = { },
        )
    }


    internal val lambda_4: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    /// Shimmer placeholder header
    internal val lambda_5: @Composable LazyGridItemScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // This matches lambda_2, except that shimmerko(true) is applied to the text itself.
            Text(
                text = stringResource(R.string.home_autocomplete_products),
                modifier = Modifier.shimmerko(true),
                style = title2Blue,
            )
            Spacer(Modifier.weight(1f))
        }
    }

    /**
     * This is an 8 dp gap, smaller than the 24 dp spacers in lambda_1 and lambda_4.
     */
    internal val lambda_6: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    /// Shimmer placeholder product
    internal val lambda_7: @Composable LazyGridItemScope.(Int) -> Unit = { _ ->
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
    // endregion LIST CONTENT

}
