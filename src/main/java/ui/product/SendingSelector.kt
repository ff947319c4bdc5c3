/*
 * Reports whether the pending cart action targets the product in the detail state.
 */
package ui.product

import core.AppState
import core.ProductDetail
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

class SendingSelector(
    private val detailState: GrState<ErrorWithMsg, ProductDetail>?
) : (AppState) -> Boolean {
    override fun invoke(select: AppState): Boolean {
        // This is false when no cart action is set or there is no detail content.
        return if (select.cartAction != null) detailState.contentOrNull?.base?.id == select.cartAction else false
    }
}
