/*
 * Maps a clicked Category to subcategory navigation, with its id as the key and its name.
 */
package ui.search

import core.Category
import core.CategoryKey

class SubcategoryClick(
  private val goToSubcategory: (CategoryKey, String) -> Unit,
) : ((Category) -> Unit) {

  override fun invoke(category: Category) {
    goToSubcategory(CategoryKey(category.id), category.name)
  }
}
