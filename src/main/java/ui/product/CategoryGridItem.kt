/*
 * Draws the category at a grid index as a tappable item that passes its name and id-based key to
 * the navigation callback.
 */
package ui.product

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import core.Category
import core.CategoryKey

import ui.search.CategoryItem

class CategoryGridItem(
    private val items: List<Category>,
    private val goToSubcategory: (String, CategoryKey) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        it: Int,
    ) = with(scope) {
        // The index must lie within items, or the list lookup throws.
        val category = items[it]
        CategoryItem(
            category = category,
            isLoading = false,
            onClick = {
                goToSubcategory(category.name, CategoryKey(category.id))
            },
        )
    }
}
