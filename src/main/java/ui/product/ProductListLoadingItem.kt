/*
 * Draws the category at a grid index as a CategoryItem that is not loading. Clicks navigate to
 * that subcategory only when dontUpdateCategories is true; otherwise they go to
 * ProductListCategoryIgnore.
 */
package ui.product

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import core.Category
import ui.search.CategoryItem

class ProductListLoadingItem(
    private val items: List<Category>,
    private val dontUpdateCategories: Boolean,
    private val goToSubcategory: (String?, String?) -> Unit
) {

    @Composable
    operator fun LazyGridItemScope.invoke(
        index: Int
    ) {
        // index must lie within items, or the list access throws.
        val category = items[index]

        if (dontUpdateCategories) {
            // Remembered per goToSubcategory so the lambda keeps its identity across
            // recompositions; it passes the category's name and id string.
            val onClick = remember(goToSubcategory) {
                { it: Category -> goToSubcategory(it.name, it.id.id) }
            }
            CategoryItem(
                category = category,
                isLoading = false,
                onClick = onClick
            )
        } else {
            CategoryItem(
                category = category,
                isLoading = false,
                onClick = ProductListCategoryIgnore
            )
        }

    }
}
