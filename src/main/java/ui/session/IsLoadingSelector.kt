/*
 * Reads the session's loading flag out of the whole application state.
 */
package ui.session

import core.AppState

import shared.isLoading

internal object IsLoadingSelector : (AppState) -> Boolean {

    override fun invoke(appState: AppState): Boolean = appState.session.isLoading
}
