/*
 * Handles order messages against shared app state: it pages through the order history, loads one
 * order's detail, extends delivery or cancels an order, and downloads an invoice as a PDF. Each
 * branch reads the session from the atom, calls endpoints built by pecka with the session token,
 * and maps the JSON into OrderItem or Order values with localized texts and money strings. Extend
 * and cancel share the orderAction set in state as a per-order busy guard, and both set the cached
 * orders to null afterwards. Invoice bytes arrive base64-encoded and are written to the public
 * Downloads folder by downloadPdf, and the resulting Uri is sent to the screen.
 */
package core

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64

import androidx.core.content.FileProvider

import app.downloadClient

import cz.belrorex.lekarna.R

import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import okhttp3.Headers

import shared.ApiError
import shared.Failure
import shared.Json
import shared.MutableAtom
import shared.Result
import shared.Success
import shared.Text
import shared.UiMsg
import shared.Worker
import shared.bool
import shared.contentOrNull
import shared.date
import shared.double
import shared.exists
import shared.flatMap
import shared.get
import shared.ifExists
import shared.int
import shared.isNotBlank
import shared.isToday
import shared.joinNotNull
import shared.list
import shared.loadOrUpdate
import shared.loadPage
import shared.nullDouble
import shared.nullString
import shared.sendTo
import shared.string
import shared.text
import shared.update
import shared.withOffsetDistinct
import shared.worker

import ui.Screen

import zoom.at

/**
 * Dispatches one OrderMsg and returns nothing; results reach the UI either through the atom's
 * state or through sendTo on the screen carried by the message.
 */
suspend fun updateOrder(
    atom: MutableAtom<AppState>,
    msg: OrderMsg,
    resolver: ContentResolver,
    context: Context,
) {
    when (msg) {
        is OrderMsg.GetOrders -> {
            // With no logged-in session the message is dropped without any request or error, and
            // the same holds in every branch below.
            val session = atom.value().session.contentOrNull ?: return

            // Pages are requested ten at a time, the offset from withOffsetDistinct goes into the
            // query, and the order id is passed as the key that tells items apart.
            atom.loadPage(
                S.orders,
                withOffsetDistinct(10, { item: OrderItem -> item.id }) { offset ->
                    get(
                        url = pecka("orders?offset=$offset&limit=10"),
                        headers = headers(session.token),
                    ) { json ->
                        json.get("items").list.map {
                            // Arguments are positional in the order id, number label, status flag,
                            // status name, store, date, image paths, total price and cancel flag,
                            // so they must follow OrderItem's constructor.
                            OrderItem(
                                OrderId(it.get("order").get("id").string),
                                Text.WithArgs(
                                    if (it.get("order").get("isReservation").bool)
                                        R.string.order_history_item_reservation_number
                                    else
                                        R.string.order_history_item_order_number,
                                    listOf(it.get("order").get("orderNo").string.text())
                                ),
                                it.get("status").get("id").string.let {
                                    // True only for status ids "8" and "104"; any other id,
                                    // including unknown ones, yields false.
                                    when (it) {
                                        "8", "104" -> true
                                        else -> false
                                    }
                                },
                                it.get("status").get("name").string,
                                it.get("store")
                                    .ifExists {
                                        // In the list the store's address comes before its name,
                                        // the reverse of the store line in the order detail.
                                        it.get("address").string + ", " + it.get("name").string
                                    },
                                it.get("order").get("createdAt")
                                    .let {
                                        when {
                                            // Orders created today show a fixed "today" text
                                            // instead of a date; the check runs on the raw string,
                                            // while the fallback uses the parsed date.
                                            it.string.isToday() -> R.string.order_detail_date_today.text()
                                            else -> it.date.text()
                                        }
                                    },
                                it.get("images").list
                                    .map { image -> image.get("path").string },
                                it.get("order").get("totalPrice").get("value").double
                                    .money() + " " + it.get("order").get("totalPrice")
                                    .get("currency").string,
                                it.get("action").get("canCancel").bool
                            )
                        }
                    }
                }
            )
        }

        is OrderMsg.GetOrderDetail -> {
            val session = atom.value().session.contentOrNull ?: return

            // The detail is cached under the whole msg.key in orderDetail, but only the key's
            // first element is sent to the server as the order id.
            atom.loadOrUpdate(
                S.orderDetail.at(msg.key)
            ) {
                loadOrderDetail(session, msg.key.first)
            }
        }

        is OrderMsg.ExtendDelivery -> {
            val session = atom.value().session.contentOrNull ?: return

            // A second extend or cancel for an order that already has a request in flight returns
            // here, so one order never has two concurrent actions.
            if (atom.value().orderAction.contains(msg.id)) return

            // The id is added before the request starts and removed only after the worker block,
            // so it stays marked as busy for the whole call.
            atom.update { copy(orderAction = orderAction + msg.id) }
            worker {
                post(
                    url = pecka("orders/extends-delivery-time/${msg.id.value}"),
                    headers = headers(session.token),
                ).also {
                    // Success shows a confirmation dialog and failure shows the ApiError; neither
                    // outcome edits the order data directly.
                    when (it) {
                        is Success -> sendTo(msg.screen,
                            UiMsg.ShowText(
                                R.string.order_dialog_extend_success_desc.text(),
                                R.string.order_dialog_extend_success_title.text()
                            )
                        )

                        is Failure -> sendTo(msg.screen, UiMsg.ShowError(it.value))
                    }
                }
            }
            // Runs whatever the outcome: it frees the order for new actions and sets orders to
            // null, which drops the cached list.
            atom.update { copy(orderAction = orderAction - msg.id, orders = null) }
        }

        is OrderMsg.DownloadInvoice -> {
            val session = atom.value().session.contentOrNull ?: return

            // The download state is kept per order number, and the whole fetch, decode and save
            // chain below runs as its load step.
            atom.loadOrUpdate(S.download.at(msg.orderNo)) {
                get(
                    downloadClient,
                    pecka("orders/invoices/${msg.orderNo}"),
                    headers(session.token),
                ) {
                    // The response carries the PDF as a base64 string in "data", and it is decoded
                    // with the default flags before saving.
                    it.get("data").string
                }
                    .flatMap {
                        // flatMap runs only on a successful fetch, so a network error skips saving
                        // and goes straight to the Failure branch below.
                        context.downloadPdf(
                            Base64.decode(it, Base64.DEFAULT), msg.orderNo, resolver
                        )
                    }
                    .also {
                        // On success the saved file's Uri is passed to the PDF screen together
                        // with the order number.
                        when (it) {
                            is Success -> sendTo(msg.screen,
                                UiMsg.Navigate(
                                    Screen.Pdf(msg.orderNo, it.value, true)
                                )
                            )

                            is Failure -> sendTo(msg.screen, UiMsg.ShowError(it.value))
                        }
                    }
            }
        }

        is OrderMsg.CancelOrder -> {
            val session = atom.value().session.contentOrNull ?: return

            // This is the same busy guard as for extending delivery; because both actions share
            // orderAction, an order cannot be cancelled while an extension is pending, and the
            // reverse also holds.
            if (atom.value().orderAction.contains(msg.id)) return

            atom.update { copy(orderAction = orderAction + msg.id) }
            worker {
                post(
                    url = pecka("orders/cancel/${msg.id.value}"),
                    headers = headers(session.token),
                ).also {
                    when (it) {
                        is Success -> sendTo(msg.screen,
                            UiMsg.ShowText(
                                R.string.order_dialog_cancel_success_desc.text(),
                                R.string.order_dialog_cancel_success_title.text()
                            )
                        )

                        is Failure -> sendTo(msg.screen, UiMsg.ShowError(it.value))
                    }
                }
            }
            // Cleared the same way as after an extension, on success and failure alike.
            atom.update { copy(orderAction = orderAction - msg.id, orders = null) }
        }
    }
}

/**
 * Groups thousands with a space and uses a dot for decimals, with at most two fraction digits,
 * whatever the device locale: 1234.5 becomes "1 234.5", 1234567.891 becomes "1 234 567.89", and
 * 12.0 becomes "12".
 */
private val moneyFormatter = DecimalFormat(
    "###,###.##",
    DecimalFormatSymbols(Locale.ENGLISH).apply {
        decimalSeparator = '.'
        groupingSeparator = ' '
    }
)

/**
 * Gives only the number; callers append the currency code read from the same JSON price object.
 */
private fun Double.money(): String = moneyFormatter.format(this)

/**
 * Fetches one order and builds an Order from it; the arguments are positional and must stay in the
 * order of Order's constructor.
 */
fun Worker.loadOrderDetail(session: Session, id: OrderId): Result<ApiError, Order> =
    get(
        url = pecka("orders/${id.value}"),
        headers = headers(session.token)
    ) { json ->

        Order(
            OrderId(json.get("order").get("id").string),
            json.get("status").get("name").string,
            json.get("status").get("id").int,
            json.get("order").get("orderNo").string,
            (if (json.get("order").get("isReservation").bool)
                R.string.order_detail_reservation_number
            else
                R.string.order_detail_order_number).text(json.get("order").get("orderNo").string.text()),
            R.string.order_detail_date.text(
                json.get("order").get("createdAt")
                    .let {
                        when {
                            // As in the list, orders created today get the "today" text, and the
                            // result is then filled into the order_detail_date template.
                            it.string.isToday() -> R.string.order_detail_date_today.text()
                            else -> it.date.text()
                        }
                    }
            ),
            json.get("order").get("productPrice").get("value").double
                .let {
                    when (it) {
                        // A price of exactly 0.0 shows the localized "free" text instead of a
                        // formatted zero amount; the same rule applies to the total, payment and
                        // delivery prices below.
                        0.0 -> R.string.order_detail_price_free.text()
                        else -> (it.money() + " " + json.get("order").get("productPrice")
                            .get("currency").string).text()
                    }
                },
            BenuPrice(
                json.get("order").get("productPrice").get("value").double,
                json.get("order").get("productPrice").get("valueWithoutVat").double
            ),
            json.get("order").get("totalPrice").get("value").double
                .let {
                    when (it) {
                        0.0 -> R.string.order_detail_price_free.text()
                        else -> (it.money() + " " + json.get("order").get("totalPrice")
                            .get("currency").string).text()
                    }
                },

            if (json.get("order").get("isReservation").bool) null else Charge(
                json.get("payment").get("name").string,
                json.get("payment").get("price").get("value").double
                    .let {
                        // Payment and delivery charges are built only for non-reservations; for a
                        // reservation both are null.
                        when (it) {
                            0.0 -> R.string.order_detail_price_free.text()
                            else -> (it.money() + " " + json.get("payment").get("price")
                                .get("currency").string).text()
                        }
                    }
            ),
            if (json.get("order").get("isReservation").bool) null else Charge(
                json.get("delivery").get("name").string,
                json.get("order").get("deliveryPrice").get("value").double
                    .let {
                        when (it) {
                            // The delivery amount is read from order.deliveryPrice, while its
                            // currency is taken from delivery.price.
                            0.0 -> R.string.order_detail_price_free.text()
                            else -> (it.money() + " " + json.get("delivery").get("price")
                                .get("currency").string).text()
                        }
                    }
            ),
            BenuPrice(
                json.get("order").get("deliveryPrice").get("value").double,
                json.get("order").get("deliveryPrice").get("valueWithoutVat").double
            ),
            json.get("delivery").get("store")
                .ifExists { it.get("name").string + ", " + it.get("address").string },
            json.get("items")
                .list.filter {
                    // Items of type "delivery" or "pay" are left out, so the product list holds
                    // only the other item types.
                    it.get("type").string != "delivery" && it.get("type").string != "pay"
                }
                .map {
                    // A missing productId gives a null ProductId, and a missing valueWithoutVat
                    // falls back to 0.0.
                    OrderProduct(
                        it.get("productId").nullString?.let { ProductId(it) },
                        it.get("name").string,
                        it.get("image").get("path").ifExists(Json::string),
                        it.get("quantity").int,
                        it.get("type").string,
                        BenuPrice(
                            it.get("price").get("value").double,
                            it.get("price").get("valueWithoutVat").nullDouble ?: 0.0
                        ),
                        when (it.get("price").get("value").double) {
                            // A zero-priced item is labelled with the gift text instead of the
                            // "free" text used for charges.
                            0.0 -> R.string.order_detail_gift_price.text()
                            else -> (it.get("price").get("value").double.money() + " " + it.get("price")
                                .get("currency").string).text()
                        }
                    )
                },
            (json.get("customer").get("deliveryAddress").takeIf { it.exists }
                ?: json.get("customer").get("billingAddress")).let {
                // Uses the delivery address when the customer has one and the billing address
                // otherwise; lines are joined with newlines, and the nested city and post code
                // part is kept only when it is not blank.
                joinNotNull(
                    it.get("firstname").string + " " + it.get("lastname").string,
                    it.get("street").nullString,
                    joinNotNull(
                        it.get("city").nullString,
                        it.get("postCode").nullString
                    ).takeIf { it.isNotBlank() },
                    it.get("phone").nullString,
                    separator = "\n"
                )
            },
            json.get("status").get("id").string.let {
                when (it) {
                    "8", "104" -> true
                    else -> false
                }
            },
            json.get("status").get("id").string.let {
                // True for status ids "5", "8", "35", "38" and "39"; id "8" sets both this flag
                // and the one above.
                when (it) {
                    "5", "8", "35", "38", "39" -> true
                    else -> false
                }
            },
            json.get("action").get("canRepeatOrder").bool,
            json.get("action").get("canExtendDelivery").bool,
            json.get("action").get("canCancel").bool,
            json.get("action").get("reclamationUrl").nullString,
        )
    }

/**
 * Saves PDF bytes to the public Downloads folder and returns a Uri for the file; any exception
 * thrown while saving becomes a Failure instead of propagating.
 */
fun Context.downloadPdf(
    pdf: ByteArray,
    fileName: String,
    resolver: ContentResolver
): Result<ApiError, Uri> =
    try {
        // Android 10+ saves through MediaStore, older versions write the file directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                // The display name is the order number as passed in, and the MIME type marks the
                // entry as a PDF.
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            // A null insert result throws at !! and ends in the catch branch as a Failure.
            val uri = resolver.insert(MediaStore.Downloads.getContentUri("external"), values)!!
            resolver.openOutputStream(uri, "w")?.use { it.write(pdf) }
            values.clear()
            resolver.update(uri, values, null, null)
            Success(uri)
        } else {
            // On this path ".pdf" is appended to the file name, unlike the MediaStore path.
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(),
                "$fileName.pdf"
            )
            FileOutputStream(file).use { it.write(pdf) }
            // The authority "$packageName.provider" must match a FileProvider declared in the
            // manifest; otherwise getUriForFile throws and the save fails.
            Success(FileProvider.getUriForFile(this, "$packageName.provider", file))
        }
    } catch (e: Exception) {
        // Save errors are reported as an ApiError.IOException with the invoice path, code -1 and
        // empty headers, so callers handle them like any other ApiError.
        Failure(
            ApiError.IOException(
                "orders/invoices/$fileName",
                -1,
                Headers.headersOf(),
                "Can't save $fileName pdf"
            )
        )
    }
