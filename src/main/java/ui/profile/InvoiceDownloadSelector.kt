/*
 * Looks up this order's invoice download state in the app state by order number; the result is
 * null when the map has no entry.
 */
package ui.profile

import android.net.Uri

import core.AppState
import core.Order

import shared.ErrorWithMsg
import shared.GrState

internal class InvoiceDownloadSelector(
    private val order: Order
) : (AppState) -> GrState<ErrorWithMsg, Uri?>? {
    override fun invoke(state: AppState): GrState<ErrorWithMsg, Uri?>? {
        return state.downloadInvoices[order.orderNumber]
    }
}
