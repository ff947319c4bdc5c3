/*
 * Looks up one product's leaflet download state in the app state by id, giving null when there is
 * no entry for it.
 */
package ui.product

import android.net.Uri
import core.AppState
import core.ProductId
import shared.ErrorWithMsg
import shared.GrState

internal class LeafletSelector(
    val id: ProductId
) : Function1<AppState, GrState<ErrorWithMsg, Uri?>?> {
    override fun invoke(
        appState: AppState
    ): GrState<ErrorWithMsg, Uri?>? {
        return appState.downloadLeaflet[id]
    }
}
