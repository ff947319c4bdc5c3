/*
 * Returns the app state's profile load state unchanged, null when absent.
 */
package ui.home

import core.AppState
import core.Profile

import shared.ErrorWithMsg
import shared.GrState

object ProfileSelector : (AppState) -> GrState<ErrorWithMsg, Profile>? {
    override fun invoke(state: AppState) = state.profile
}
