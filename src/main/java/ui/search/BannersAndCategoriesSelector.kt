/*
 * Reads the banners-and-categories load state from AppState; categoriesDefaultCategories exposes
 * it as an extension, returning null when AppState holds none.
 */
package ui.search

import core.AppState
import core.BannersAndCategories
import shared.ErrorWithMsg
import shared.GrState

private object BannersAndCategoriesSelector : (AppState) -> GrState<ErrorWithMsg, BannersAndCategories>? {
    override fun invoke(appState: AppState): GrState<ErrorWithMsg, BannersAndCategories>? = appState.bannersAndCategories
}

fun AppState.categoriesDefaultCategories() = BannersAndCategoriesSelector(this)
