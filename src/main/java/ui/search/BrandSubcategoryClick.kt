/*
 * Turns a clicked Category into a subcategory navigation call, using its id as the key and passing
 * its name.
 */
package ui.search

import core.Category
import core.CategoryKey

private class BrandSubcategoryClick(
  private val goToSubcategory: (CategoryKey, String) -> Unit,
) : ((Category) -> Unit) {

  override fun invoke(category: Category) {
    goToSubcategory(CategoryKey(category.id), category.name)
  }
}
