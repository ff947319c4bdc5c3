package ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import core.CategoryKey
import core.FacetId
import core.Like
import core.MultiAction
import core.ProductId
import core.Subcategories
import shared.Content
import shared.base
import shared.contentOrNull
import shared.isContent
import shared.mutable
import shared.saveable
import shared.select
import shared.span2
import ui.common.ColumnToolbar
import ui.common.ModalSheet
import ui.common.rememberModalState
import ui.theme.spacedBy16
import ui.theme.spacedBy8
import ui.theme.white

@Composable
fun ProductListScreen(
    filter: MutableState<List<FacetId>>,
    title: String,
    key: CategoryKey,
    goToCart: () -> Unit,
    goToProduct: (ProductId) -> Unit,
    goToFilter: (CategoryKey, ProductsListSorting) -> Unit,
    goToSubcategory: (String, CategoryKey) -> Unit,
    goToFavoriteLogin: (Like) -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
) {
    base {
        val modal = rememberModalState()

        val productSorting = saveable(ProductsListSorting.SORT_DEFAULT)
        val updateFilter = mutable(false)
        val collectProducts = saveable(true)
        val keepFocus = saveable(true)
        val isLoading = saveable(false)
        val error = saveable<String?>(null)
        val productTitle = mutable(title)

        // Products are selected by sorting and filter, and categories by key alone, so changing
        // the sort order or filter does not reselect categories.
        val productsPagerFlow = select(key.onlyProducts(productSorting, filter))
        val categoriesState = select(key.onlyCategories())

        // Without a given title, the category name is shown instead
        if (categoriesState.isContent) {
            // A non-empty title passed in always wins. Otherwise the name is re-copied on every
            // recomposition while categories are loaded, and falls back to "" when there is none.
            if (title.isEmpty()) {
                productTitle.value = categoriesState.contentOrNull?.name.orEmpty()
            }
        }

        // The same sorting and filter states are passed here, plus updateFilter, so the adapter
        // follows both effects.
        val productListAdapter = select(key.modelSelector(productSorting, filter, updateFilter))

        // Keyed on the filter value, so the effect restarts only when the filter changes.
        // Otherwise the freshly built block is ignored on recomposition.
        LaunchedEffect(
            filter.value,
            productsEffect(
                filter,
                error,
                isLoading,
                productSorting,
                key,
                collectProducts,
                categoriesState,
                modal,
            ),
        )

        // Restarts only when the sort order changes, separately from the filter effect above.
        LaunchedEffect(
            productSorting.value,
            sortEffect(
                isLoading,
                productSorting,
                filter,
                key,
                collectProducts,
                categoriesState,
                modal,
            )
        )

        Box(Modifier.background(white)) {
            ColumnToolbar(
                title = productTitle.value,

                titleContent = toolbarTitleContent(
                    productsPagerFlow,
                    this@base,
                    modal,
                    isLoading,
                    filter,
                    goToFilter,
                    key,
                    productSorting,
                ),

                actionsContent = toolbarActionsContent(
                    productListAdapter,
                    key,
                    updateFilter,
                    goToSubcategory,
                    productsPagerFlow,
                    goToFilter,
                    productSorting,
                    categoriesState,
                    keepFocus,
                    goToCart,
                    goToMultiAction,
                    goToFavoriteLogin,
                    goToProduct
                )
            )

            ModalSheet(
                modal,
                content = sheetContent(this@base, modal, productSorting),
            )
        }
    }
}

@Composable
fun ProductListLoading(
    key: CategoryKey?,
    dontUpdateCategories: Boolean = false,
    goToSubcategory: (String, CategoryKey) -> Unit,
) {
    val categories = select {
        subcategoryList[key?.categoryId]
    }

    LazyVerticalGrid(
        GridCells.Fixed(2),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = spacedBy8,
        horizontalArrangement = spacedBy16,
    ) {
        if (categories is Content<Subcategories>) {
            // At most six subcategories are shown. Fewer are shown as they are.
            categories.value.list.take(6).let { take ->
                items(take) { category ->
                    ItemCategory(
                        category,
                        if (!dontUpdateCategories) {
                            ProductListCategoryClick(goToSubcategory)
                        } else {
                            // With dontUpdateCategories, taps on a category are swallowed instead
                            // of navigating.
                            ProductListCategoryIgnore
                        },
                    )
                }
            }
        } else {
            // Any state other than Content, including a missing entry, shows twelve placeholders:
            // six rows in the two-column grid.
            items(12) {
                ItemCategoryLoading()
            }
        }
        item(span = span2) {
            Spacer(Modifier.height(8.dp))
        }
        item(span = span2) {
            ItemProductListInfo("Нет товаров в данной категории")
        }
        item(span = span2) {
            Spacer(Modifier.height(8.dp))
        }
        // Eight product placeholders fill four rows of two columns.
        items(8) { ItemProductLoading() }
    }
}
