/*
 * Exposes a selector lambda that returns AppState's profile state as is, possibly null.
 */
package ui.profile

import core.AppState
import core.Profile
import shared.ErrorWithMsg
import shared.GrState

val ProfileSelector: AppState.() -> GrState<ErrorWithMsg, Profile>? = { profile }
