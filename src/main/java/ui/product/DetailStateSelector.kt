/*
 * Looks up one product's detail state in the app state by id; a missing entry gives null, which
 * ProductDetailBodyContent answers by requesting the detail.
 */
package ui.product

import core.AppState
import core.ProductDetail
import core.ProductId
import shared.ErrorWithMsg
import shared.GrState

internal class DetailStateSelector(
    val id: ProductId
) : Function1<AppState, GrState<ErrorWithMsg, ProductDetail>?> {
    override fun invoke(
        appState: AppState
    ): GrState<ErrorWithMsg, ProductDetail>? {
        return appState.productDetail[id]
    }
}
