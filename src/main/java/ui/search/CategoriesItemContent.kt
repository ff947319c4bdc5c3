/*
 * Draws one category cell of a lazy grid by index, routing the cell's click to goToSubcategory
 * through a remembered SubcategoryClick.
 */
package ui.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import core.Category
import core.CategoryKey

class CategoriesItemContent(
    private val items: List<Category>,
    private val goToSubcategory: (CategoryKey, String) -> Unit
) {
    @Composable
    fun LazyGridItemScope.Item(i: Int) {
        // The index is used directly, so an out-of-range index throws.
        val category = items[i]
        CategoryItem(Modifier, category, false, false, remember(goToSubcategory) { SubcategoryClick(goToSubcategory) })
    }
}
