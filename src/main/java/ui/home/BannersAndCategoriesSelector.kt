/*
 * Hands back the app state's banners-and-categories load state unchanged, null included.
 */
package ui.home

import core.AppState
import core.BannersAndCategories

import shared.ErrorWithMsg
import shared.GrState

object BannersAndCategoriesSelector : (AppState) -> GrState<ErrorWithMsg, BannersAndCategories>? {
    override fun invoke(state: AppState) = state.bannersAndCategories
}
