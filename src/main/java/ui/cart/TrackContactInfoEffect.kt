/*
 * Effect that sends the current cart content to trackContactInfo, doing nothing when the cart's
 * contentOrNull is null.
 */
package ui.cart

import app.appState
import core.AppState
import core.trackContactInfo
import kotlinx.coroutines.CoroutineScope
import shared.contentOrNull

internal class TrackContactInfoEffect :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (appState.value() as AppState).cart.contentOrNull?.let(::trackContactInfo)
    }
}
