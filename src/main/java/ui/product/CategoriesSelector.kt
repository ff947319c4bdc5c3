/*
 * Looks up the subcategory load state for the key's category id in the app state; it returns null
 * when the map holds no entry for it.
 */
package ui.product

import core.AppState
import core.CategoryKey
import core.Subcategories
import shared.ErrorWithMsg
import shared.GrState

class CategoriesSelector(
    private val key: CategoryKey
) :
    (AppState) -> GrState<ErrorWithMsg, Subcategories>? {
    override fun invoke(appState: AppState):
            GrState<ErrorWithMsg, Subcategories>? {
        return appState.subcategoryList[key.categoryId]
    }
}
