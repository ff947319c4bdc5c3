package ui.cart

import app.appState
import core.AppState
import core.trackContactInfo
import kotlinx.coroutines.CoroutineScope
import shared.getContentOrNull

internal class TrackContactInfoEffect :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Tracking is skipped when the cart holds no content.
        getContentOrNull((appState.value() as AppState).cart)?.trackContactInfo()
    }
}
