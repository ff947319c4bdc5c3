/*
 * Returns the app state's benuPlus string as is, possibly null.
 */
package ui.home

import core.AppState

object BenuPlusSelector : (AppState) -> String? {
    override fun invoke(state: AppState) = state.benuPlus
}
