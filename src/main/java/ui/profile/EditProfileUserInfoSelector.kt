/*
 * Selector that returns the nullable profile state from AppState unchanged.
 */
package ui.profile

import core.AppState
import core.Profile
import shared.ErrorWithMsg
import shared.GrState

private object EditProfileUserInfoSelector : (AppState) -> GrState<ErrorWithMsg, Profile>? {
  override fun invoke(appState: AppState): GrState<ErrorWithMsg, Profile>? =
    appState.profile
}
