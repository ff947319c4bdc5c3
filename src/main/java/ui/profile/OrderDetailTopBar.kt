/*
 * Draws the order detail toolbar inside a box scope. It reads the localized title and passes the
 * running-action flag. It also passes a flag that turns false once the detail state has failed.
 * OrderDetailBody is wrapped as the toolbar's content. The fields are held so that the body gets
 * the same detail state, ids, base and navigation callbacks.
 */
package ui.profile

import android.net.Uri

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.res.stringResource

import core.Order
import core.OrderId
import core.ProductId

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.isFailure

import ui.common.ColumnToolbar

internal class OrderDetailTopBar(
    private val runningAction: Boolean,
    private val orderDetail: GrState<ErrorWithMsg, Order>,
    private val id: OrderId,
    private val screenId: UUID,
    private val thisBase: Base,
    private val goInvoicePdf: (String, Uri) -> Unit,
    private val goToProduct: (ProductId) -> Unit
) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(boxScope: BoxScope, composer: Composer, changed: Int) {
        // Composes when the changed bits show the inputs may differ or the composer is not
        // skipping; otherwise the previous output is kept.
        if ((changed and 0x51 xor 0x10) != 0 || !composer.skipping) {
            // Trace start and end use the same tracing check, so they stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1320788371,
                    changed,
                    -1,
                    "ui.profile.OrderDetail.<anonymous>.<anonymous> (order_detail.kt:46)"
                )
            }
            // The group closes right after the string lookup, which keeps the composer's group
            // structure balanced.
            composer.startReplaceableGroup(-765001076)
            val title = stringResource(R.string.order_detail_title, composer, 0)
            composer.endReplaceableGroup()
            // Unused optional arguments are passed as null/false and marked as defaulted by the mask 3830
            ColumnToolbar(
                title,
                null,
                null,
                runningAction,
                false,
                false,
                null,
                null,
                !orderDetail.isFailure,
                null,
                false,
                null,
                composableLambda(
                    composer,
                    1363782430,
                    true,
                    OrderDetailBody(
                        orderDetail = orderDetail,
                        id = id,
                        screenId = screenId,
                        thisBase = thisBase,
                        goInvoicePdf = goInvoicePdf,
                        goToProduct = goToProduct
                    )
                ),
                composer,
                0,
                384,
                3830
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the toolbar and its body as they were for this recomposition.
            composer.skipToGroupEnd()
        }
    }
}
