/*
 * Turns a category tap into subcategory navigation, passing the category's name and a key built
 * from its id.
 */
package ui.product

import core.Category
import core.CategoryKey

internal class ProductListCategoryClick(
    private val goToSubcategory: (String, CategoryKey) -> Unit,
) : (Category) -> Unit {
    override fun invoke(category: Category) {
        goToSubcategory(category.name, CategoryKey(category.id))
    }
}
