/*
 * Renders the detail screen for one order inside a caller's column, driven by a nullable load
 * state. A null state sends a request for the order, Failure and Loading show placeholders, and
 * Content draws the full order. In the Content case, local flags decide which confirmation, error
 * or permission dialog is showing. Confirming an action sends an OrderMsg tagged with an inbox id
 * from base.events2. That inbox's text handler stores the reply for an alert and requests the
 * order again, so the screen reloads after every cancel or extend. The sections are drawn top to
 * bottom: header, invoice, QR code, contact, items, payment, delivery, totals, actions and
 * reclamation link.
 */
package ui.profile

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import core.Order
import core.OrderId
import core.OrderMsg
import core.ProductId

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.AnimatedSnackbarHost
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.SendEffect
import shared.UiMsg
import shared.events2
import shared.formatted
import shared.mutable
import shared.paddingH
import shared.quantity_plural
import shared.select
import app.send
import shared.sensitive
import shared.value

import ui.common.BenuAlert
import ui.common.BenuFailure
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.QrCode
import ui.common.RemoteImage
import ui.common.Separator
import ui.common.SubmitButton
import ui.common.Text_BodyBlue
import ui.common.Text_CalloutGreen
import ui.common.Text_CalloutGrayDark
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_HeadlineBlue
import ui.theme.bodyBlue
import ui.theme.calloutGreen
import ui.theme.caption1GrayDark
import ui.theme.grayBackground
import ui.theme.grayLight
import ui.theme.headline
import ui.theme.red
import ui.theme.spacedBy16
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.title3Blue
import ui.theme.white

/**
 * Holds the state snapshot and the navigation callbacks for one render. The order id and screenID
 * are only used to build the detail request, both on first show and after each reply.
 */
internal class OrderDetailBody(
    private val orderDetail: GrState<ErrorWithMsg, Order>?,
    private val id: OrderId,
    private val screenID: UUID,
    private val base: Base,
    private val goInvoicePdf: (String, Uri) -> Unit,
    private val goToProduct: (ProductId) -> Unit,
) {

    /**
     * Declared as an extension on ColumnScope so the body can use column-only modifiers, such as
     * the horizontal align on the reclamation button near the end.
     */
    @Composable
    fun ColumnScope.Render() {
        // Branches on the captured value. Null means no detail has been requested yet, so nothing
        // is drawn and only the request is sent.
        when (val orderState = orderDetail) {
            // The request carries the order id paired with this screen's UUID. SendEffect issues
            // it from composition rather than from a click.
            null -> SendEffect(OrderMsg.GetOrderDetail(id to screenID))
            is Failure -> BenuFailure(orderState.value)
            is Loading -> OrderDetailLoading()
            is Content -> {
                // Everything below runs only for loaded content, and all of it reads this single
                // order value.
                orderState.value.also { order ->
                    val invoiceDownloadResult = select(InvoiceDownloadSelector(order))
                    // Set to true to show the "open app settings" dialog. It is also passed to the
                    // permission result handler below.
                    val permissionRequested = mutable(false)
                    // Holds the latest reply text. A non-null value shows a one-button alert, and
                    // clearing it to null hides the alert.
                    val snackbarText = remember { mutableStateOf<UiMsg.ShowText?>(null) }
                    // True while the cancel confirmation dialog is shown. Only the cancel button
                    // sets it, and both dialog buttons clear it.
                    val promptCancel = mutable(false)
                    // True while the extend-reservation dialog is shown. Its lifecycle mirrors
                    // promptCancel.
                    val promptExtend = mutable(false)

                    // Inbox receiving replies to the messages sent from this screen
                    val inboxId = base.events2(
                        onText = { text: UiMsg.ShowText ->
                            snackbarText.value = text
                            send(OrderMsg.GetOrderDetail(id to screenID))
                        },
                        onNavigate = { (pdf) -> (pdf as ui.Screen.Pdf).let { goInvoicePdf(it.title, it.file) } },
                    )

                    // A null title or message on the reply becomes an empty string. The OK lambda
                    // is remembered once, since it only touches the remembered snackbarText.
                    snackbarText.value?.also { text ->
                        BenuAlert(
                            title = text.title?.value(base.context).orEmpty(),
                            message = text.text?.value(base.context).orEmpty(),
                            okText = stringResource(R.string.global_ok),
                            onConfirm = remember { { snackbarText.value = null } }
                        )
                    }

                    // The confirm handler clears the flag before sending, so the dialog closes at
                    // once. The inboxId routes the reply to onText above.
                    if (promptCancel.value) {
                        BenuAlert(
                            title = stringResource(R.string.order_dialog_cancel_title, order.orderNumber),
                            message = stringResource(R.string.order_dialog_cancel_desc),
                            destructive = true,
                            okText = stringResource(R.string.global_ok),
                            cancelText = stringResource(R.string.global_cancel),
                            onConfirm = {
                                promptCancel.value = false
                                send(OrderMsg.CancelOrder(order.id, inboxId))
                            },
                            onDismiss = remember(promptCancel) { { promptCancel.value = false } }
                        )
                    }

                    // Same flow as cancel, but with ExtendDelivery and no message body. Dismissing
                    // only clears the flag and sends nothing.
                    if (promptExtend.value) {
                        BenuAlert(
                            title = stringResource(R.string.order_dialog_extend_title),
                            okText = stringResource(R.string.order_dialog_extend_confirm_btn),
                            cancelText = stringResource(R.string.global_cancel),
                            onConfirm = {
                                promptExtend.value = false
                                send(OrderMsg.ExtendDelivery(order.id, inboxId))
                            },
                            onDismiss = remember(promptExtend) { { promptExtend.value = false } },
                        )
                    }

                    // The OK button leaves the app for this app's system settings page. The
                    // handler is remembered against the flag and base, so it is rebuilt when
                    // either changes.
                    if (permissionRequested.value) {
                        BenuAlert(
                            title = stringResource(R.string.permission_title),
                            message = stringResource(R.string.permission_text),
                            okText = stringResource(R.string.permission_settings),
                            cancelText = stringResource(R.string.global_cancel),
                            onConfirm = remember(permissionRequested, base) {
                                {
                                    // An empty Intent given the app-details settings action. Its
                                    // data is built below as a "package" scheme URI, with this
                                    // app's package name and no fragment.
                                    base.context.startActivity(Intent().apply {
                                        action = ACTION_APPLICATION_DETAILS_SETTINGS
                                        data = Uri.fromParts("package", base.context.packageName, null)
                                    })
                                    // The flag is cleared after the settings activity is started,
                                    // so the dialog is gone when the user comes back.
                                    permissionRequested.value = false
                                }
                            },
                            onDismiss = remember(permissionRequested) { { permissionRequested.value = false } },
                        )
                    }

                    // Header block showing status, pick-up place, creation date and order number,
                    // spaced 4dp apart.
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = spacedBy4,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The status string is drawn as-is. The extra 12dp bottom padding
                        // separates it from the lines below.
                        Text(order.status, modifier = Modifier.padding(bottom = 12.dp), style = calloutGreen)
                        // The pick-up line appears only when a store address is present. Its
                        // weight of 1 inside the Row lets long addresses wrap up to 10 lines
                        // instead of overflowing.
                        if (order.storeAddress != null) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text_FootnoteGrayDark(
                                    stringResource(R.string.order_detail_pick_up, order.storeAddress),
                                    Modifier.weight(1f), maxLines = 10
                                )
                            }
                        }
                        // createdAt and formattedOrderNumber are values resolved against the
                        // context, not raw strings.
                        Text_FootnoteGrayDark(order.createdAt.value(base.context))
                        // The order number is marked sensitive, as are the QR caption number and
                        // the billing address further down.
                        Text_FootnoteGrayDark(order.formattedOrderNumber.value(base.context), Modifier.sensitive())
                    }

                    Separator()

                    // RequestPermission reports a single Boolean grant result. The handler
                    // receives the order, the inbox id and the same permissionRequested flag that
                    // the settings dialog above reads.
                    val launcher = rememberLauncherForActivityResult(
                        ActivityResultContracts.RequestPermission(),
                        DiskPermissionResult(order, inboxId, permissionRequested)
                    )
                    // The whole row, including its 16dp padding, is the click target, because
                    // clickable comes before padding in the chain. A click runs
                    // LaunchDiskPermission with the launcher.
                    if (order.hasInvoice) {
                        Row(
                            modifier = Modifier.clickable(onClick = LaunchDiskPermission(launcher)).padding(16.dp),
                            horizontalArrangement = spacedBy8,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            BenuImage(R.drawable.ic_download)
                            Text_CalloutGreen(stringResource(R.string.order_detail_download_invoice_btn))
                            // The weighted spacer pushes the status label to the far end of the
                            // row.
                            Spacer(modifier = Modifier.weight(1f))

                            // Example: with no download attempted in this session (null), a saved
                            // invoice makes invoiceExists(orderNumber) true and the label reads
                            // "downloaded"; otherwise it is blank. A Failure always shows the
                            // failed text, even when a file exists.
                            Text(
                                text = when (invoiceDownloadResult) {
                                    is Failure -> base.context.getString(R.string.order_detail_download_failed_btn)
                                    is Loading -> base.context.getString(R.string.order_detail_downloading_btn)
                                    is Content, null ->
                                        if (invoiceExists(order.orderNumber)) base.context.getString(R.string.order_detail_downloaded_btn)
                                        else ""
                                },
                                style = caption1GrayDark
                            )
                        }
                        Separator()
                    }

                    // The QR code encodes order.orderNumber and is followed by a caption repeating
                    // that number.
                    if (order.availableQr) {
                        QrCode(order.orderNumber, size = 1000, Modifier.fillMaxWidth().padding(32.dp))
                        // Both children align to the top start, so the 16dp translucent separator
                        // lies under the top of the caption column, which shares its color.
                        Box(contentAlignment = Alignment.TopStart) {
                            Separator(
                                color = grayBackground.copy(alpha = .5f),
                                height = 16.dp
                            )
                            Column(
                                modifier = Modifier.fillMaxWidth().background(grayBackground.copy(alpha = .5f))
                                    .padding(top = 8.dp, bottom = 24.dp),
                                verticalArrangement = spacedBy8,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = stringResource(R.string.order_detail_qrcode_desc),
                                    style = caption1GrayDark,
                                )
                                // The plain order number is printed under the QR code.
                                Text(order.orderNumber, modifier = Modifier.sensitive(), style = title3Blue)
                            }
                        }
                    }

                    // Contact section showing the billing address.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text_FootnoteGrayDark(stringResource(R.string.order_detail_contact_info_title))
                        // The address is drawn with its toString() and capped at 5 lines, with a
                        // 30sp line height.
                        Text(
                            text = order.billingAddress.toString(),
                            modifier = Modifier.paddingH(top = 8.dp).sensitive(),
                            style = bodyBlue.copy(
                                lineHeight = 30.sp
                            ),
                            maxLines = 5,
                        )
                    }

                    Separator()

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Only this title has the extra 8dp bottom padding. Each product row
                        // supplies its own vertical padding.
                        Text_FootnoteGrayDark(
                            stringResource(R.string.order_detail_items_title),
                            Modifier.paddingH(16.dp, 16.dp, 8.dp)
                        )

                        // Each row gets a click handler remembered per product and callback, so it
                        // is rebuilt only when either changes.
                        order.products.forEachIndexed { index, product ->
                            val productOnClick = remember(product, goToProduct) { GoToProductAction(product, goToProduct) }

                            Column(
                                modifier = Modifier.clickable(onClick = productOnClick).paddingH(16.dp, 16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Falls back to the placeholder drawable when there is no
                                    // image. The product name serves as the image description.
                                    RemoteImage(
                                        url = product.image,
                                        modifier = Modifier.size(64.dp),
                                        placeholderResId = R.drawable.ic_benu_fallback,
                                        contentDescription = product.name
                                    )

                                    // The name takes at most 75% of the remaining width and 3
                                    // lines.
                                    Text_BodyBlue(
                                        text = product.name,
                                        modifier = Modifier.padding(start = 16.dp).fillMaxWidth(0.75f), maxLines = 3,
                                    )
                                }
                                Row(
                                    modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Quantity and line price sit at opposite ends of the row.
                                    Text_CalloutGrayDark(quantity_plural.formatted(product.quantity, true))
                                    Text_HeadlineBlue(product.price.value(base.context))
                                }
                            }

                            // Dividers go only between rows. Three products get dividers after
                            // indexes 0 and 1, one product gets none, and an empty list draws only
                            // the title.
                            if (index != order.products.size - 1) {
                                Divider(
                                    modifier = Modifier.height(1.dp).fillMaxWidth(),
                                    color = grayLight
                                )
                            }
                        }
                    }

                    Separator()

                    // Payment method and its price appear only when the order has a payment entry.
                    // The following separator is drawn only in that case too.
                    order.payment?.also { payment ->
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text_FootnoteGrayDark(stringResource(R.string.order_detail_payment_method))
                            Row(
                                modifier = Modifier.padding(top = 8.dp),
                                horizontalArrangement = spacedBy16,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text_BodyBlue(payment.type, Modifier.weight(1f), 3)
                                Text_HeadlineBlue(payment.price.value(base.context))
                            }
                        }

                        Separator()
                    }

                    // Delivery appears under the same rule as payment: drawn only when present,
                    // with its own separator.
                    order.delivery?.also { delivery ->
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text_FootnoteGrayDark(stringResource(R.string.order_detail_delivery_title))
                            Row(
                                modifier = Modifier.padding(top = 8.dp),
                                horizontalArrangement = spacedBy16,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text_BodyBlue(delivery.type, Modifier.weight(1f), 3)
                                Text_HeadlineBlue(delivery.price.value(base.context))
                            }
                        }

                        Separator()
                    }

                    // Totals block showing the full price, then the paid amount.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        verticalArrangement = spacedBy8,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text_FootnoteGrayDark(stringResource(R.string.order_detail_summary_title))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text_BodyBlue(stringResource(R.string.order_detail_summary_price), Modifier.weight(1f))
                            Text_HeadlineBlue(order.totalPrice.value(base.context))
                        }
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text_HeadlineBlue(stringResource(R.string.order_detail_summary_price_payed), Modifier.weight(1f))
                            Text_HeadlineBlue(order.payedPrice.value(base.context))
                        }
                    }

                    // A white 20dp separator works as blank space before the action buttons.
                    Separator(color = white, height = 20.dp)

                    // The button only raises promptExtend. The dialog near the top sends
                    // ExtendDelivery once the user confirms.
                    if (order.canExtendDelivery) {
                        SubmitButton(
                            modifier = Modifier.paddingH(16.dp, 16.dp),
                            text = stringResource(R.string.order_history_item_extend_reservation),
                            onClick = remember(promptExtend) { { promptExtend.value = true } }
                        )
                    }
                    // Shown only when canCancel is true. It uses a red background and, like the
                    // extend button, only raises a flag.
                    if (order.canCancel) {
                        SubmitButton(
                            modifier = Modifier.paddingH(16.dp, 16.dp),
                            text = stringResource(R.string.order_button_cancel_title),
                            backgroundColor = red,
                            onClick = remember(promptCancel) { { promptCancel.value = true } }
                        )
                    }
                    // The snackbar host for base.snack sits after the action buttons and before
                    // the reclamation link.
                    AnimatedSnackbarHost(base.snack)
                    // The reclamation link appears only when a reclamation URL exists. A click
                    // runs OpenReclamation with base and the order.
                    if (order.reclamationUrl != null) {
                        BenuTextButton(
                            stringResource(R.string.order_detail_price_reclamation),
                            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp),
                            style = headline,
                            onClick = OpenReclamation(base, order)
                        )
                    }
                    // Bottom padding so the last item isn't flush with the bottom of the column.
                    Spacer(modifier = Modifier.padding(16.dp))
                }
            }
        }
    }
}
