/*
 * Renders a category's product list screen inside a pull-to-refresh wrapper, showing a loading
 * view, a failure view, an empty-filter message or a two-column grid. The model state holds both
 * products and subcategories and supplies the data drawn in the grid. The onlyProducts and
 * onlyCategories states decide which sections appear. The MutableState fields are read during
 * composition, and the navigation lambdas are passed through to item composables and click
 * handlers.
 */
package ui.product

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Category
import core.CategoryKey
import core.Like
import core.MultiAction
import core.ProductId
import core.Products
import core.Subcategories

import cz.belrorex.lekarna.R

import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.Paged
import shared.PullToRefresh
import shared.contentOrNull
import shared.isFailure
import shared.isUpdateRunning
import shared.pagingItem
import shared.span2

import ui.common.BenuFailure
import ui.common.MessageScreen
import ui.search.CategoryItem
import ui.theme.spacedBy16
import ui.theme.spacedBy8

class ProductListColumnContent(
  val model: GrState<ErrorWithMsg, Pair<Paged<Products>, Subcategories>>,
  val key: CategoryKey,
  val dontUpdateCategories: MutableState<Boolean>,
  val goToSubcategory: (name: String, subcategoryKey: CategoryKey) -> Unit,
  val onlyProducts: GrState<ErrorWithMsg, Paged<Products>>,
  val goToFilter: (key: CategoryKey, sorting: ProductsListSorting) -> Unit,
  val selectedSort: MutableState<ProductsListSorting>,
  val onlyCategories: GrState<ErrorWithMsg, Subcategories>,
  val collapsedCategories: MutableState<Boolean>,
  val goToCart: () -> Unit,
  val goToMultiAction: (MultiAction) -> Unit,
  val goToFavoriteLogin: (Like) -> Unit,
  val goToProduct: (ProductId) -> Unit
) {
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    // The refresh indicator follows the model's update flag, and the refresh action is built for
    // this category key.
    PullToRefresh(isRefreshing = model.isUpdateRunning, onRefresh = ProductListProductsClick(categoryKey = key)) {
      // Branches are checked in order: a loading model wins over a product failure, and a failure
      // wins over the empty message. For example, a Loading model with a Failure in onlyProducts
      // shows the loading view.
      when {
        model is Loading -> ProductListLoading(key = key, dontUpdateCategories = dontUpdateCategories.value, goToSubcategory = goToSubcategory)
        onlyProducts is Failure -> BenuFailure(onlyProducts.value)
        // The empty message appears only when onlyProducts has content and the model's product
        // list is present and empty; a null list falls through to the grid.
        onlyProducts is Content && model.contentOrNull?.first?.data?.products?.isEmpty() == true -> MessageScreen(
          image = R.drawable.img_search,
          title = stringResource(R.string.search_empty_filter_title),
          message = stringResource(R.string.search_empty_filter_message),
          actionText = stringResource(R.string.search_empty_filter_button),
          onClick = ProductListCategoryFilterClick(goToFilter = goToFilter, categoryKey = key, selectedSort = selectedSort)
        )

        else -> LazyVerticalGrid(columns = GridCells.Fixed(2),
          verticalArrangement = spacedBy8,
          horizontalArrangement = spacedBy16,
          contentPadding = PaddingValues(16.dp)) {
          // The category error row appears only once products have loaded, so a products failure
          // never reaches this point.
          if (onlyCategories.isFailure && onlyProducts is Content) {
            item(span = span2) {
              with(ProductListCategoryError(onlyCategories = onlyCategories)) { invoke() }
            }
          } else if (onlyCategories is Content && onlyProducts is Content && model.contentOrNull?.first?.data?.products?.isNotEmpty() != false) {
            // This branch runs when the model's product list is non-empty or unavailable, because
            // the != false check lets null through. Without model content, the empty fallback
            // renders no category cells.
            val categories = model.contentOrNull?.second ?: Subcategories(title = "", list = emptyList())
            // More than six categories get a collapse toggle
            if (categories.list.size > 6) {
              // With 10 categories, the collapsed state shows the first 6 and the expanded state
              // shows all 10, followed by the toggle row.
              items(if (collapsedCategories.value) categories.list.take(6) else categories.list) {
                CategoryListBody(item = it, goToSubcategory = goToSubcategory)
              }
              item(span = span2) {
                ToggleCategoriesItem(collapsedCategories = collapsedCategories, categories = categories)(this)
              }
            } else {
              items(categories.list) {
                CategoryListBody(item = it, goToSubcategory = goToSubcategory)
              }
            }
          }
          // The divider depends only on onlyCategories having a non-empty list, not on which
          // category branch ran above.
          val list = onlyCategories.contentOrNull?.list
          if (list != null && list.isNotEmpty()) {
            item(span = span2) {
              HorizontalDivider(color = colorResource(R.color.stroke_neutral_grey_extra_low), modifier = Modifier.padding(top = 4.dp))
            }
          }
          // This fixed full-row item is emitted in every grid state.
          item(span = span2) {
            ProductListComposableSingletons.lambda_2(this)
          }
          if (onlyProducts is Content) {
            // Product rows come from the model's content rather than from onlyProducts, and a null
            // list adds no rows.
            items(model.contentOrNull?.first?.data?.products ?: emptyList()) {
              ProductItem(
                product = it,
                modifier = Modifier.padding(bottom = 8.dp),
                goToCart = goToCart,
                goToMultiAction = goToMultiAction,
                goToLogin = goToFavoriteLogin,
                goToProduct = goToProduct
              )
            }
            // The paging item receives the next-page value from onlyProducts and follows the
            // product rows.
            pagingItem(page = onlyProducts.value.next)
          }
        }
      }
    }
  }
}

/**
 * Category cells are always drawn as not loading, with clicks routed through
 * ProductListCategoryClick.
 */
@Composable
private fun CategoryListBody(item: Category, goToSubcategory: (String, CategoryKey) -> Unit) =
  CategoryItem(category = item, isLoading = false, onClick = ProductListCategoryClick(goToSubcategory))
