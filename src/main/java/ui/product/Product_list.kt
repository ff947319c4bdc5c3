/*
 * Builds the product list screen for one category key: a toolbar over a product and subcategory
 * column, plus a modal sheet for choosing sort order. Screen state such as sorting, loading, a
 * local filter copy and the title lives in small state holders. Data is read from AppState through
 * selector lambdas that turn a missing result into Loading. Two LaunchedEffects restart when the
 * filter list or the sort order changes, and each hands the shared holders to a filter or sort
 * sync object. ProductListLoading draws a placeholder grid while data is not ready.
 */
package ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import core.AppState
import core.Category
import core.CategoryKey
import core.FacetId
import core.Like
import core.MultiAction
import core.ProductId
import core.Products
import core.Subcategories
import kotlinx.coroutines.CoroutineScope
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.Loading
import shared.Paged
import shared.base
import shared.contentOrNull
import shared.isContent
import shared.mutable
import shared.saveable
import shared.select
import shared.span2
import ui.common.ColumnToolbar
import ui.common.ModalSheet
import ui.common.ModalSheetState
import ui.common.shimmerko
import ui.search.CategoryItem
import ui.common.rememberModalState
import ui.theme.spacedBy16
import ui.theme.spacedBy8
import ui.theme.title2Blue
import ui.theme.white

/**
 * Ties the state holders, selectors and effects together. Each holder is passed to several
 * collaborators, so every one of them reads and writes the same instance.
 */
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
    // The Base receiver of this block is passed on as this@base to the toolbar and the sort sheet.
    base {
        val modal = rememberModalState()

        // Starts at SORT_DEFAULT. Any change to it restarts the sort effect below.
        val productSorting = saveable(ProductsListSorting.SORT_DEFAULT)
        // The same holder reaches modelSelector and the column content as dontUpdateCategories, so
        // both read a single flag.
        val updateFilter = mutable(false)
        // Passed as saveFacets to both effects.
        val collectProducts = saveable(true)
        // Passed to the column content as collapsedCategories.
        val keepFocus = saveable(true)
        // Passed as changingSorting to both effects and to the toolbar.
        val isLoading = saveable(false)
        // Starts as null, and only the filter effect receives it.
        val localFilter = saveable<List<FacetId>?>(null)
        val productTitle = mutable(title)

        // onlyProducts maps a null selector result to Loading, so this state is never null.
        val productsPagerFlow = select(key.onlyProducts(productSorting, filter))
        val categoriesState = select(key.onlyCategories())

        // Without a given title, the category name is shown instead
        if (categoriesState.isContent) {
            if (title.isEmpty()) {
                // Runs on every recomposition while categories are Content. A Content with no
                // title leaves an empty toolbar title.
                productTitle.value = categoriesState.contentOrNull?.title.orEmpty()
            }
        }

        // Combines the products and subcategories for the column content. It also reads
        // updateFilter.
        val productListAdapter = select(key.modelSelector(productSorting, filter, updateFilter))

        // Keyed on filter.value, so the effect relaunches only when the filter list changes. The
        // running block keeps the categoriesState it captured at launch, even if later
        // recompositions see a newer state.
        LaunchedEffect(
            filter.value,
            productsEffect(
                filter,
                localFilter,
                isLoading,
                productSorting,
                key,
                collectProducts,
                categoriesState,
                modal,
            ),
        )

        // Keyed on productSorting.value, so a sort chosen in the sheet cancels the running sort
        // sync and starts a new one.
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

        // The white Box stacks the modal sheet over the toolbar and its content.
        Box(Modifier.background(white)) {
            // actions gets the row from toolbarTitleContent (ProductListToolbar), and content gets
            // the column from toolbarActionsContent (ProductListColumnContent).
            ColumnToolbar(
                title = productTitle.value,
                // The product grid scrolls itself.
                scrollable = false,

                actions = toolbarTitleContent(
                    productsPagerFlow,
                    this@base,
                    modal,
                    isLoading,
                    filter,
                    goToFilter,
                    key,
                    productSorting,
                ),

                content = toolbarActionsContent(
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

            // modal is the same state given to the toolbar and to both effects, so they all act on
            // this one sheet.
            ModalSheet(
                modal,
                content = sheetContent(this@base, modal, productSorting),
            )
        }
    }
}

/**
 * Placeholder grid with two columns. It shows known subcategories if they are present, then an
 * info line, then product placeholders.
 */
@Composable
fun ProductListLoading(
    key: CategoryKey?,
    dontUpdateCategories: Boolean = false,
    goToSubcategory: (String, CategoryKey) -> Unit,
) {
    // Looks up subcategoryList by key?.categoryId, so a null key searches with a null id.
    val categories = select {
        subcategoryList[key?.categoryId]
    }

    LazyVerticalGrid(
        GridCells.Fixed(2),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = spacedBy8,
        horizontalArrangement = spacedBy16,
    ) {
        // Only a Content state shows real categories. Any other state, or no entry at all, falls
        // through to placeholders.
        if (categories is Content<Subcategories>) {
            // Caps the list at six cells: a list of 10 shows its first 6, and a list of 3 shows
            // all 3.
            categories.value.list.take(6).let { take ->
                items(take) { category ->
                    ItemCategory(
                        category,
                        if (!dontUpdateCategories) {
                            // When dontUpdateCategories is true, taps go to
                            // ProductListCategoryIgnore and do nothing.
                            ProductListCategoryClick(goToSubcategory)
                        } else {
                            ProductListCategoryIgnore
                        },
                    )
                }
            }
        } else {
            // Twelve placeholders fill six rows of the two-column grid.
            items(12) {
                ItemCategoryLoading()
            }
        }
        item(span = span2) {
            Spacer(Modifier.height(8.dp))
        }
        item(span = span2) {
            // Drawn with the shimmer always on.
            ItemProductListInfo("Нет товаров в данной категории")
        }
        item(span = span2) {
            Spacer(Modifier.height(8.dp))
        }
        // Eight product placeholders fill four rows.
        items(8) { ItemProductLoading() }
    }
}

/**
 * The selector builds a new ProductsSelector on every call and maps a null result to Loading.
 */
fun CategoryKey.onlyProducts(
    sort: MutableState<ProductsListSorting>,
    filter: MutableState<List<FacetId>>,
): AppState.() -> GrState<ErrorWithMsg, Paged<Products>> = { ProductsSelector(sort, filter, this@onlyProducts)(this) ?: Loading }

/**
 * Same pattern as onlyProducts, here for subcategories of this key.
 */
fun CategoryKey.onlyCategories(): AppState.() -> GrState<ErrorWithMsg, Subcategories> =
    { CategoriesSelector(this@onlyCategories)(this) ?: Loading }

/**
 * Returns the ProductListModelSelector instance itself as the selector function.
 */
fun CategoryKey.modelSelector(
    sort: MutableState<ProductsListSorting>,
    filter: MutableState<List<FacetId>>,
    dontUpdateCategories: MutableState<Boolean>,
): AppState.() -> GrState<ErrorWithMsg, Pair<Paged<Products>, Subcategories>> =
    ProductListModelSelector(this, sort, filter, dontUpdateCategories)

/**
 * Builds a ProductListFilterSync at launch and runs it. The loading holder arrives here as
 * changingSorting and collectProducts as saveFacets.
 */
private fun productsEffect(
    filter: MutableState<List<FacetId>>,
    localFilter: MutableState<List<FacetId>?>,
    changingSorting: MutableState<Boolean>,
    selectedSort: MutableState<ProductsListSorting>,
    key: CategoryKey,
    saveFacets: MutableState<Boolean>,
    onlyCategories: GrState<ErrorWithMsg, Subcategories>,
    sheet: ModalSheetState,
): suspend CoroutineScope.() -> Unit = {
    ProductListFilterSync(filter, localFilter, changingSorting, selectedSort, key, saveFacets, onlyCategories, sheet)()
}

/**
 * Like productsEffect, but without the local filter copy, and it runs ProductListSortSync.
 */
private fun sortEffect(
    changingSorting: MutableState<Boolean>,
    selectedSort: MutableState<ProductsListSorting>,
    filter: MutableState<List<FacetId>>,
    key: CategoryKey,
    saveFacets: MutableState<Boolean>,
    onlyCategories: GrState<ErrorWithMsg, Subcategories>,
    sheet: ModalSheetState,
): suspend CoroutineScope.() -> Unit = {
    ProductListSortSync(changingSorting, selectedSort, filter, key, saveFacets, onlyCategories, sheet)()
}

/**
 * Builds a ProductListToolbar and calls its invoke inside the row scope handed in by
 * ColumnToolbar.
 */
private fun toolbarTitleContent(
    onlyProducts: GrState<ErrorWithMsg, Paged<Products>>,
    base: Base,
    sheet: ModalSheetState,
    changingSorting: MutableState<Boolean>,
    filter: MutableState<List<FacetId>>,
    goToFilter: (CategoryKey, ProductsListSorting) -> Unit,
    key: CategoryKey,
    selectedSort: MutableState<ProductsListSorting>,
): @Composable RowScope.() -> Unit = {
    with(ProductListToolbar(onlyProducts, base, sheet, changingSorting, filter, goToFilter, key, selectedSort)) { invoke() }
}

/**
 * Builds ProductListColumnContent and applies it to the column scope receiver.
 */
private fun toolbarActionsContent(
    model: GrState<ErrorWithMsg, Pair<Paged<Products>, Subcategories>>,
    key: CategoryKey,
    dontUpdateCategories: MutableState<Boolean>,
    goToSubcategory: (String, CategoryKey) -> Unit,
    onlyProducts: GrState<ErrorWithMsg, Paged<Products>>,
    goToFilter: (CategoryKey, ProductsListSorting) -> Unit,
    selectedSort: MutableState<ProductsListSorting>,
    onlyCategories: GrState<ErrorWithMsg, Subcategories>,
    collapsedCategories: MutableState<Boolean>,
    goToCart: () -> Unit,
    goToMultiAction: (MultiAction) -> Unit,
    goToFavoriteLogin: (Like) -> Unit,
    goToProduct: (ProductId) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    ProductListColumnContent(
        model, key, dontUpdateCategories, goToSubcategory, onlyProducts, goToFilter, selectedSort,
        onlyCategories, collapsedCategories, goToCart, goToMultiAction, goToFavoriteLogin, goToProduct,
    )(this)
}

/**
 * The sheet writes into the same selectedSort holder that keys the sort effect.
 */
private fun sheetContent(
    base: Base,
    sheet: ModalSheetState,
    selectedSort: MutableState<ProductsListSorting>,
): @Composable ColumnScope.() -> Unit = { SortModalContent(base, sheet, selectedSort) }

/**
 * Real categories are always drawn with isLoading set to false.
 */
@Composable
private fun ItemCategory(category: Category, onClick: (Category) -> Unit) =
    CategoryItem(category = category, isLoading = false, onClick = onClick)

@Composable
private fun LazyGridItemScope.ItemCategoryLoading() = ProductListComposableSingletons.lambda_3(this, 0)

@Composable
private fun ItemProductListInfo(text: String) =
    Text(text, Modifier.shimmerko(true), style = title2Blue)

@Composable
private fun LazyGridItemScope.ItemProductLoading() = ProductListComposableSingletons.lambda_7(this, 0)
