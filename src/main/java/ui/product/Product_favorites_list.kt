/*
 * Shows the user's favourite products as a two-column grid, driven by the store entry keyed by the
 * "favorites" tag. Loading shows eight placeholder cells, Failure shows the shared failure view,
 * and loaded content shows either the products with a paging cell or an empty-state message.
 * Fetching is requested through ProductMsg.GetFavorites, both as an effect when the screen is
 * composed and on pull-to-refresh.
 */
package ui.product

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.remoteConfig
import app.send
import core.CategoryKey
import core.MultiAction
import core.ProductId
import core.ProductMsg
import core.Products
import cz.belrorex.lekarna.R
import shared.Content
import shared.Failure
import shared.Loading
import shared.Paged
import shared.PullToRefresh
import shared.SendEffect
import shared.base
import shared.isUpdateRunning
import shared.pagingItem
import shared.select
import shared.text
import shared.value
import ui.common.BenuFailure
import ui.common.ColumnToolbar
import ui.common.MessageScreen
import ui.theme.spacedBy16
import ui.theme.spacedBy8

/**
 * All navigation leaves this screen through the four callbacks. goToLogin is passed to each
 * ProductItem as a no-op, so a login request from a card does nothing here.
 */
@Composable
fun FavoriteProductsScreen(
    goToCart: () -> Unit,
    goToProduct: (ProductId) -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
    goToProductList: (CategoryKey, title: String) -> Unit
) = base {
    // The type of this entry (Loading, Failure or Content) chooses the branch of the when below.
    // isUpdateRunning on the same entry drives the refresh indicator.
    val state = select { productList[CategoryKey(null, tag = "favorites")] }
    // Pull-to-refresh sends the same message again, so the first load and a manual refresh follow
    // one path.
    SendEffect(ProductMsg.GetFavorites)
    ColumnToolbar(
        title = stringResource(R.string.favorite_products_screen_title),
        scrollable = false,
        content = {
            PullToRefresh(
                isRefreshing = state.isUpdateRunning,
                onRefresh = { send(ProductMsg.GetFavorites) }
            ) {
                // Any other state renders nothing inside the refresh container.
                when (state) {
                    is Loading -> LazyVerticalGrid(GridCells.Fixed(2),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = spacedBy8,
                        horizontalArrangement = spacedBy16,
                        content = {
                            items(8) {
                                // Each of the 8 placeholder cells is drawn by this shared lambda,
                                // which gets the grid item scope and the cell index 0 to 7.
                                ProductFavoritesListComposableSingletons.lambda_1(this, it)
                            }
                        }
                    )
                    is Failure -> BenuFailure(state.value)
                    is Content<Paged<Products>> -> {
                        // A loaded but empty list falls through to the empty-state message rather
                        // than an empty grid.
                        if (state.value.data.products.isNotEmpty()) {
                            // This is only remembered while the list is non-empty. If the list
                            // becomes empty, the grid state leaves composition, and a later
                            // non-empty list starts scrolled to the top.
                            val gridState = rememberLazyGridState()
                            // Cards are keyed by base.id so they keep their identity across
                            // refreshes and added pages. Compose requires these keys to be unique,
                            // so a duplicated id in products would fail. The paging cell for
                            // state.value.next comes after the last product.
                            LazyVerticalGrid(GridCells.Fixed(2),
                                state = gridState,
                                contentPadding = PaddingValues(16.dp),
                                verticalArrangement = spacedBy8,
                                horizontalArrangement = spacedBy16,
                                content = {
                                    items(
                                        items = state.value.data.products,
                                        key = { it.base.id }
                                    ) { item ->
                                        ProductItem(product = item, Modifier.padding(bottom = 8.dp),
                                            goToCart = goToCart,
                                            goToMultiAction = goToMultiAction,
                                            goToLogin = { _ -> },
                                            goToProduct = goToProduct
                                        )
                                    }
                                    pagingItem(page = state.value.next)
                                }
                            )
                        } else {
                            // The button opens a product list keyed by the tag read from remote
                            // config under "tag_products_new". It is titled with the
                            // newest-products string, resolved through the current context.
                            MessageScreen(
                                image = R.drawable.illustration_favourite,
                                title = stringResource(R.string.favorite_products_empty_title),
                                message = stringResource(R.string.favorite_products_empty_message),
                                actionText = stringResource(R.string.favorite_products_empty_btn),
                                onClick = {
                                    goToProductList(
                                        CategoryKey(null, tag = remoteConfig("tag_products_new")),
                                        text(R.string.home_products_newest).value(context)
                                    )
                                }
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    )
}
