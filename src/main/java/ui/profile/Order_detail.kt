/*
 * Builds the order detail screen and its loading skeleton. OrderDetail reads the screen's inbox
 * id, selects whether an order action is running and the order's detail state, and wraps the
 * content in pull-to-refresh, which sends GetOrderDetail for the same order and inbox.
 * orderDetailContent places an OrderDetailBody inside a titled toolbar column that shows loading
 * while an action runs. invoiceExists lets other code check for an invoice PDF already in
 * Downloads, and OrderDetailLoading draws placeholder cards while no detail is available.
 */
package ui.profile

import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.send
import core.Order
import core.OrderId
import core.OrderMsg
import core.ProductId

import cz.belrorex.lekarna.R

import java.io.File
import java.util.UUID
import shared.Base
import shared.ErrorWithMsg
import shared.GrState

import shared.PullToRefresh
import shared.base
import shared.isFailure
import shared.isUpdateRunning
import shared.localScreenId
import shared.select

import ui.common.BenuCard
import ui.common.ColumnToolbar

/**
 * Entry composable for one order; it runs inside base, whose receiver is later passed down
 * explicitly as this@base.
 */
@Composable
fun OrderDetail(
    id: OrderId,
    goToProduct: (ProductId) -> Unit,
    goInvoicePdf: (String, Uri) -> Unit,
) = base {
    // The detail selector below uses inboxId!!, so composing this screen throws if the current
    // screen id has no uuid.
    val inboxId = localScreenId.current.uuid
    // The running-action selector is remembered per order id and is rebuilt only when id changes,
    // whereas the detail selector on the next line is constructed again on every recomposition.
    val runningAction = select(remember(id) { RunningActionSelector(id) })
    val orderDetail = select(OrderDetailSelector(id, inboxId!!))
    // Status-bar height; the refresh area is shifted down by it plus 56 dp, e.g. a 24 dp status
    // bar puts the content 80 dp from the top.
    val inset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The refresh indicator follows the detail state's isUpdateRunning, and a pull sends
    // GetOrderDetail with the pair (id, inboxId) so the same order is loaded again for this inbox.
    PullToRefresh(
        isRefreshing = orderDetail.isUpdateRunning,
        onRefresh = { send(OrderMsg.GetOrderDetail(id to inboxId)) },
        modifier = Modifier.padding(top = 56.dp + inset),
    ) {
        orderDetailContent(runningAction, orderDetail, id, inboxId, this@base, goInvoicePdf, goToProduct)
    }
}

/**
 * Wraps the detail in a titled ColumnToolbar; the toolbar shows loading while an order action
 * runs, and scrolling is turned off when the detail state is a failure.
 */
@Composable
private fun orderDetailContent(
    runningAction: Boolean,
    orderDetail: GrState<ErrorWithMsg, Order>?,
    id: OrderId,
    screenId: UUID,
    base: Base,
    goInvoicePdf: (String, Uri) -> Unit,
    goToProduct: (ProductId) -> Unit,
) = ColumnToolbar(
    stringResource(R.string.order_detail_title),
    isLoading = runningAction,
    scrollable = !orderDetail.isFailure
) {
    // Render is called with the OrderDetailBody as receiver, inside the column scope supplied by
    // ColumnToolbar.
    with(OrderDetailBody(orderDetail, id, screenId, base, goInvoicePdf, goToProduct)) { Render() }
}

// Checks whether the invoice PDF is already present in the public Downloads directory.
internal fun invoiceExists(fileName: String): Boolean {
    // The public Downloads path can be null; in that case the function returns false instead of
    // building a file path.
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
    // Only fileName plus ".pdf" is checked, e.g. "abc" looks for Downloads/abc.pdf, and only
    // existence is tested, not the file's content.
    return File(dir ?: return false, "$fileName.pdf").exists()
}

// Leads the sample texts of the skeleton, as in the other order-detail placeholders.
private const val REPEAT_CHR = "#"

/**
 * Draws six full-width rectangular cards: header, delivery, address, payment method, price summary
 * and a last card without content; Fill blocks stand in for values, while fixed labels come from
 * string resources.
 */
@Composable
fun OrderDetailLoading() {
    BenuCard(Modifier.fillMaxWidth(), shape = RectangleShape) {
        Header(
            Modifier.fillMaxWidth(),
            icon = { Fill(24.dp) },
            title = { Text("${REPEAT_CHR}0000 00 ${pluralStringResource(R.plurals.product, 6)}") },
            subtitle = { Text(" Stornováno") },
        )
    }
    BenuCard(Modifier.fillMaxWidth(), shape = RectangleShape) {
        Text(
            stringResource(R.string.order_delivery),
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.caption,
        )
        // Each delivery row is 40 dp tall, because two 16 dp lines with an 8 dp gap outgrow the 24
        // dp icon block, and the two rows sit 16 dp apart.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Fill(24.dp)
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Fill(16.dp, Modifier.width(140.dp))
                    Fill(16.dp, Modifier.width(100.dp))
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Fill(24.dp)
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Fill(16.dp, Modifier.width(200.dp))
                    Fill(16.dp, Modifier.width(180.dp))
                }
            }
        }
    }
    BenuCard(Modifier.fillMaxWidth(), shape = RectangleShape) {
        Text(
            stringResource(R.string.order_address),
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.caption,
        )
        Row(
            Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Fill(24.dp)
            // The address column holds three 16 dp lines with 8 dp gaps, 64 dp in total; each line
            // is two blocks 4 dp apart, e.g. 100 + 4 + 128 = 232 dp wide for the first.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Fill(16.dp, Modifier.width(100.dp))
                    Fill(16.dp, Modifier.width(128.dp))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Fill(16.dp, Modifier.width(128.dp))
                    Fill(16.dp, Modifier.width(64.dp))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Fill(16.dp, Modifier.width(96.dp))
                    Fill(16.dp, Modifier.width(112.dp))
                }
            }
        }
    }
    BenuCard(Modifier.fillMaxWidth(), shape = RectangleShape) {
        Header(
            Modifier.fillMaxWidth(),
            subtitle = { Text(stringResource(R.string.order_payment_method)) },
            icon = { Fill(24.dp) },
            title = { Fill(16.dp, Modifier.width(190.dp)) },
        )
    }
    BenuCard(Modifier.fillMaxWidth(), shape = RectangleShape) {
        // Padding is applied only on the sides and at the top, which is why the Spacer at the end
        // adds the bottom gap.
        Column(
            Modifier.padding(horizontal = 20.dp).padding(top = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val style = MaterialTheme.typography.body2
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("${REPEAT_CHR}000 00 ${pluralStringResource(R.plurals.product, 6)}", style = style)
                // The weighted Box takes all leftover width, so the value placeholder is pushed to
                // the right edge of the row; the next two rows repeat this.
                Box(Modifier.weight(1f))
                Fill(16.dp, Modifier.width(64.dp))
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = CenterVertically,
            ) {
                Text(stringResource(R.string.delivery_price), style = style)
                Box(Modifier.weight(1f))
                Fill(16.dp, Modifier.width(64.dp))
            }
            // A 2 dp full-width block stands in for the divider line above the total.
            Fill(2.dp, Modifier.fillMaxWidth())
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = CenterVertically,
            ) {
                Text(stringResource(R.string.order_total), style = style)
                Box(Modifier.weight(1f))
                Fill(16.dp, Modifier.width(80.dp))
            }
            Spacer(Modifier.height(8.dp))
        }
    }
    BenuCard(Modifier.fillMaxWidth(), shape = RectangleShape) { }
}
