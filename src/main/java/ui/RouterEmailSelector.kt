/*
 * Function object that returns the rememberEmail of an AppState, possibly null.
 */
package ui

import core.AppState

internal object RouterEmailSelector : Function1<AppState, String?> { override operator fun invoke(it: AppState): String? =
                        it.rememberEmail }
