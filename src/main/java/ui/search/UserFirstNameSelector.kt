/*
 * Selects the profile's first name, or null while the profile has no content.
 */
package ui.search

import core.AppState

import shared.contentOrNull

private object UserFirstNameSelector : (AppState) -> String? {
    override fun invoke(appState: AppState): String? = appState.profile.contentOrNull?.firstname
}

fun AppState.categoriesUserName() = UserFirstNameSelector(this)
