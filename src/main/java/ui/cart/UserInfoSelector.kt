package ui.cart

import core.AppState
import shared.contentOrNull

/**
 * The signed-in user's profile, or null while it is not loaded.
 */
internal fun userInfoSelector(state: AppState) = state.profile.contentOrNull
