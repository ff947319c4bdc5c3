/*
 * Handles every cart message for a shared AppState atom and turns backend basket and order JSON
 * into Cart, delivery, payment and place models. Each write handler follows the same path. It
 * checks that cartAction is null, stores a marker there, and runs the request inside worker. On
 * success it stores the parsed cart and clears the marker; on failure it reports the error or
 * recreates the cart. Follow-up messages sent with send, such as LoadCart, DeliveryOptions,
 * PaymentOptions and MergeCart, chain handlers together. DebounceCount shares the top-level task
 * and debouncer with its timer callback, so only the latest quantity change for an item reaches
 * UpdateQuantity or RemoveProduct.
 */
package core

import android.content.SharedPreferences

import app.send

import cz.belrorex.lekarna.R
import cz.belrorex.lekarna.payU.PayUPayment

import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import kotlin.math.abs

import shared.ApiError
import shared.CartChange
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.Json
import shared.MutableAtom
import shared.Result
import shared.StableList
import shared.Success
import shared.Text
import shared.UiMsg
import shared.bool
import shared.contentOrNull
import shared.dateConverter
import shared.double
import shared.exists
import shared.get
import shared.ifExists
import shared.int
import shared.isNotBlank
import shared.jsonBody
import shared.list
import shared.load
import shared.loadPage
import shared.nullBool
import shared.nullDouble
import shared.nullInt
import shared.nullString
import shared.sendTo
import shared.string
import shared.text
import shared.update
import shared.withOffset
import shared.worker

import ui.Screen

import zoom.at

/**
 * The one pending debounce callback. It is shared by every DebounceCount message and is cancelled
 * before a new one is scheduled, so at most one delayed quantity change is waiting.
 */
private var task: TimerTask? = null

/**
 * A single java.util.Timer. Its tasks run on the timer's own background thread, not in the
 * coroutine that handled the message.
 */
private val debouncer = Timer()

/**
 * Creates an empty basket on the backend and stores both its hash and the parsed cart in the atom.
 * Only the hash is returned, so callers can test for Success and then resume their own request
 * against the new cart.
 */
suspend fun MutableAtom<AppState>.createCart(uuid: UUID?): Result<ApiError, CartHash> {
    val res = worker {
        val url = pecka("baskets")

        // The token is null when no session is loaded. The response serves as both the cart JSON
        // and the message JSON.
        post(url = url, headers = headers(this@createCart.value().session.contentOrNull?.token)) { parseCart(it, it) }
    }

    // Errors are shown only when a screen id is supplied. LoadCart without a hash calls this with
    // null, so that failure is not displayed.
    if (res is Failure) uuid?.let { sendTo(it, UiMsg.ShowError(res.value)) }

    if (res is Success) update { copy(cartHash = res.value.hash, cart = Content(res.value)) }

    // Failure already has the right error type and passes through unchanged; Success is narrowed
    // from Cart to its hash.
    return when (res) {
        is Failure -> res
        is Success -> Success(res.value.hash)
    }
}

/**
 * Returns the value of the chosen branch. Most branches return Unit; LoadCart without a hash
 * returns the createCart result, and the branches built on let return null when there is no cart
 * hash or session. While cartAction is set, the guarded branches drop new messages rather than
 * queue them.
 */
suspend fun MutableAtom<AppState>.updateCart(msg: CartMsg, preferences: SharedPreferences): Any? {
    return when (msg) {

        is CartMsg.InsertProduct -> {
            // A second insert that arrives while any cart action is running is ignored. No error
            // is shown for it.
            if (value().cartAction == null) {
                update { copy(cartAction = msg.id) }

                // The stored hash is reused when present. Otherwise a basket is created first, and
                // its errors go to the caller's screen. If creation fails, no insert is made and
                // the lock is still released below.
                val cartHash = value().cartHash?.let { Success(it) } ?: createCart(msg.screen)

                if (cartHash is Success) {
                    val res = worker {
                        val url = pecka("baskets/" + cartHash.value.hash + "/products")

                        post(url = url, body = jsonBody(msg), headers = headers(this@updateCart.value().session.contentOrNull?.token)) {
                            // The insert response describes only the added entry ("basketItem" and
                            // "addedItem"), any multiaction it joined, and the basket messages.
                            Triple(parsePreCartItem(it), parseMultiAction(it), StableList(it.parseCartMessages()))
                        }
                    }

                    when (res) {
                        is Failure -> sendTo(msg.screen, UiMsg.ShowError(res.value))
                        is Success -> {
                            val (item, action, list) = res.value
                            sendTo(msg.screen, UiMsg.ShowCart(CartChange(item, action, list)))
                            // The full cart is reloaded because the insert response does not
                            // contain it. LoadCart runs only once the lock below is cleared, and
                            // it skips itself if cartAction is still set when it is handled.
                            send(CartMsg.LoadCart)
                            send(CartMsg.DeliveryOptions)
                            // The quantity comes from "addedItem", so only the units just added
                            // are tracked. The flag true marks an increase.
                            trackProductCountInCart(AnalyticsProduct(item.base, item.quantity, msg.analytics), true)
                        }
                    }
                }

                // The lock is released on every path, including a failed cart creation and a
                // failed insert.
                update { copy(cartAction = null) }
            }
            Unit
        }

        // merges the current cart into the cart of the signed-in user
        is CartMsg.MergeCart -> value().session.contentOrNull?.let { session ->
            value().cartHash?.let { cartHash ->
                val res = worker {
                    // Merging needs both a signed-in session and an existing anonymous basket;
                    // otherwise the branch yields null. Unlike the other write branches, it does
                    // not check or set cartAction.
                    val url = pecka("baskets/merge")

                    // The backend answers with the merged cart. That cart's hash replaces the
                    // stored one, so later calls target the user's basket.
                    post(url = url, body = jsonBody(cartHash), headers = headers(session.token)) { parseCart(it, it) }
                }

                // On failure the state is left as it was and nothing is shown.
                if (res is Success) {
                    update { copy(cartHash = res.value.hash, cart = Content(res.value)) }
                    send(CartMsg.LoadCart)
                }
                Unit
            }
        }

        is CartMsg.LoadCart -> if (value().cartHash != null) {
            // LoadCart carries no screen, so a fresh id is generated to address any error message.
            val screen = UUID.randomUUID()

            if (value().cartAction == null) {
                val cartHash = value().cartHash
                if (cartHash != null) {
                    // The Refresh marker blocks the other guarded actions until the reload
                    // finishes.
                    update { copy(cartAction = Refresh) }

                    val res = worker {
                        val url = pecka("baskets/" + cartHash.hash)

                        get(url = url) { parseCart(it, it) }
                    }

                    // Clears the lock and stores the fresh cart in one update.
                    if (res is Success) update { copy(cartAction = null).copy(cart = Content(res.value)) }

                    if (res is Failure) {
                        val e = res.value
                        // the cart no longer exists on the backend, a new one is created
                        if (e is ApiError.WithMessage && e.code == 404 && e.peckaCode == "4018") {
                            // The hash is dropped first, so the new basket's hash replaces it.
                            // MergeCart then folds the new basket into the signed-in user's basket
                            // and triggers another LoadCart.
                            update { copy(cartHash = null) }
                            if (createCart(screen) is Success) send(CartMsg.MergeCart)
                        } else sendTo(screen, UiMsg.ShowError(e))

                        // This also runs after the recovery path, so the cart state holds this
                        // Failure, replacing the cart createCart just stored, until the next
                        // successful load.
                        update { copy(cartAction = null).copy(cart = Failure(ErrorWithMsg(msg, e))) }
                    }
                }
            }
            Unit
        } else createCart(null)

        is CartMsg.UpdateQuantity -> {
            val screen = msg.screen
            if (value().cartAction == null) {
                val cartHash = value().cartHash
                if (cartHash != null) {
                    // The item id becomes the lock, so a debounce for another item cannot start
                    // until this finishes.
                    update { copy(cartAction = msg.id) }

                    val res = worker {
                        val url = pecka("baskets/" + cartHash.hash + "/items/" + msg.id.value)

                        // msg.quantity is the new absolute count, not the difference. No session
                        // headers are sent with this request.
                        post(url = url, body = jsonBody(msg)) {
                            Triple(parseCart(it, it), parseMultiAction(it), StableList(it.parseCartMessages()))
                        }
                    }

                    // Side effects run inside the update block: the delivery reload, the ShowCart
                    // message and tracking.
                    if (res is Success) update {
                        val state = copy(cartAction = null)
                        val (cart, action, list) = res.value
                        send(CartMsg.DeliveryOptions)
                        if (action != null) {
                            // first throws if the returned cart has no entry with this cartId.
                            // This line is reached only when the response reports a multiaction.
                            val item = cart.items.items.first { it.cartId == msg.id }
                            sendTo(msg.screen, UiMsg.ShowCart(CartChange(item, action, list)))
                        }
                        // The count is tracked as a magnitude, and the sign picks the direction.
                        // For example, diff -2 is tracked as 2 units with false, meaning a
                        // decrease.
                        trackProductCountInCart(AnalyticsProduct(msg.analytics, abs(msg.diff)), msg.diff > 0)
                        state.copy(cart = Content(cart))
                    }

                    if (res is Failure) {
                        val e = res.value
                        // Same recovery as LoadCart. A missing basket is recreated and merged, and
                        // the change itself is not retried.
                        if (e is ApiError.WithMessage && e.code == 404 && e.peckaCode == "4018") {
                            update { copy(cartHash = null) }
                            if (createCart(screen) is Success) send(CartMsg.MergeCart)
                        } else sendTo(screen, UiMsg.ShowError(e))

                        // The lock is cleared after the recovery has finished.
                        update { copy(cartAction = null) }
                    }
                }
            }
            Unit
        }

        is CartMsg.RemoveProduct -> {
            val screen = msg.screen
            if (value().cartAction == null) {
                val cartHash = value().cartHash
                if (cartHash != null) {
                    // Removal locks on the item id just as quantity changes do.
                    update { copy(cartAction = msg.id) }

                    val res = worker {
                        val url = pecka("baskets/" + cartHash.hash + "/items/" + msg.id.value)

                        // A DELETE on the basket item, without session headers. The response is
                        // the updated cart plus any multiaction and messages.
                        delete(url = url) {
                            Triple(parseCart(it, it), parseMultiAction(it), StableList(it.parseCartMessages()))
                        }
                    }

                    if (res is Success) update {
                        val state = copy(cartAction = null)
                        val (cart, action, list) = res.value
                        send(CartMsg.DeliveryOptions)
                        if (action != null)
                            // The item is null in the change because the entry no longer exists in
                            // the cart.
                            sendTo(msg.screen, UiMsg.ShowCart(CartChange(null, action, list)))
                        // Tracking happens only when analytics data came with the message;
                        // msg.diff is passed unchanged.
                        if (msg.analytics != null)
                            trackProductCountInCart(AnalyticsProduct(msg.analytics, msg.diff), false)
                        state.copy(cart = Content(cart))
                    }

                    if (res is Failure) {
                        val e = res.value
                        // Same recovery path: the basket is recreated and merged, and the removal
                        // is not retried.
                        if (e is ApiError.WithMessage && e.code == 404 && e.peckaCode == "4018") {
                            update { copy(cartHash = null) }
                            if (createCart(screen) is Success) send(CartMsg.MergeCart)
                        } else sendTo(screen, UiMsg.ShowError(e))

                        update { copy(cartAction = null) }
                    }
                }
            }
            Unit
        }

        // collects quantity changes of one cart item
        // update is not sent to backend until there is a 1 sec period without any changes
        is CartMsg.DebounceCount -> {
            // Set only while a debounce is running. Any other kind of action leaves it null.
            val debounce = value().cartAction as? Debounce
            // Stops if another action is running, or if a debounce for a different item is
            // running. Further taps on the same item fall through and keep adding up.
            if (value().cartAction != null && debounce?.id != msg.id) return Unit
            // Cancelling the earlier callback means only the last tap in a burst sends a request.
            task?.cancel()

            // get current items count from cart
            val itemsInCart = value().cart.contentOrNull?.items?.filter { it.cartId == msg.id }
                ?.sumOf { it.quantity } ?: 0

            // pending quantity of a running debounce, else the count in cart
            val value = debounce?.quantity ?: itemsInCart

            // Worked example: the cart holds 3 and nothing is pending. A diff of -1 gives 2. With
            // 2 pending and a diff of -5, the result is -3, which is clamped to 0 and leads to
            // removal.
            val newQuantity = (value + msg.diff).coerceAtLeast(0)

            // The pending quantity is stored as the lock. The next tap on this item starts from
            // it, and other guarded actions are blocked meanwhile.
            update { copy(cartAction = Debounce(msg.id, newQuantity)) }

            val debounceTask = object : TimerTask() {
                // Runs on the timer thread. The lock is cleared before sending so that the
                // cartAction == null guard in UpdateQuantity and RemoveProduct passes. The diff is
                // measured against itemsInCart from the last tap: a cart of 3 followed by two +1
                // taps sends quantity 5 with diff 2.
                override fun run() {
                    // reset debouncer
                    update { copy(cartAction = null) }

                    // if quantity equals 0 remove item
                    if (newQuantity > 0) send(CartMsg.UpdateQuantity(msg.id, newQuantity, msg.analytics, newQuantity - itemsInCart, msg.screen))
                    else send(CartMsg.RemoveProduct(msg.id, msg.analytics, newQuantity - itemsInCart, msg.screen))
                }
            }
            // Kept so the next tap can cancel this callback before it fires.
            task = debounceTask

            // Fires after 1000 ms unless cancelled by another tap.
            debouncer.schedule(debounceTask, 1000)
            Unit
        }

        is CartMsg.DeliveryOptions -> value().cartHash?.let { cartHash ->
            load(S.deliveryOptions) {
                // Fetched through load under S.deliveryOptions. The response is a JSON array, and
                // each element is parsed by parseDelivery.
                val url = pecka("baskets/" + cartHash.hash + "/delivery-methods")

                get(url = url, headers = headers(this@updateCart.value().session.contentOrNull?.token)) { json ->
                    json.list.map { parseDelivery(it) }
                }
            }
            Unit
        }

        is CartMsg.SetDeliveryOptions -> {
            val screen = msg.screen
            if (value().cartAction == null) {
                val cartHash = value().cartHash
                if (cartHash != null) {
                    // The delivery id becomes the lock while the choice is saved.
                    update { copy(cartAction = msg.deliveryId) }

                    val res = worker {
                        val url = pecka("baskets/" + cartHash.hash + "/delivery-methods")
                        val session = this@updateCart.value().session
                        // The session is read inside the worker, at request time.
                        post(url = url, body = jsonBody(msg), headers = headers(session.contentOrNull?.token)) { parseCart(it, it) }
                    }

                    if (res is Success) update {
                        val state = copy(cartAction = null)
                        val cart = res.value
                        // Confirms on the caller's screen using the "delivery" text key.
                        sendTo(msg.screen, UiMsg.ShowText(text("delivery")))
                        // Payment methods are requested for the delivery just chosen, because
                        // their URL is filtered by deliveryMethodId.
                        send(CartMsg.PaymentOptions(msg.deliveryId))
                        trackDelivery(cart)
                        state.copy(cart = Content(cart))
                    }

                    if (res is Failure) {
                        val e = res.value
                        if (e is ApiError.WithMessage && e.code == 404 && e.peckaCode == "4018") {
                            update { copy(cartHash = null) }
                            if (createCart(screen) is Success) send(CartMsg.MergeCart)
                        } else sendTo(screen, UiMsg.ShowError(e))

                        update { copy(cartAction = null) }
                    }
                }
            }
            Unit
        }

        is CartMsg.BenuExpressSlots -> value().cartHash?.let { cartHash ->
            load(S.benuExpressSlot) {
                // The slots are looked up for the given zip, passed as the postCode query
                // parameter.
                val url = pecka("baskets/" + cartHash.hash + "/delivery-methods/slots?postCode=" + msg.zip)

                get(url = url, headers = headers(this@updateCart.value().session.contentOrNull?.token)) {
                    parseOpenSlots(it)
                }.also {
                    // The check runs inside the load block, so the result is still returned to
                    // load after the screen is told what to do.
                    if (it is Failure) sendTo(msg.screen, UiMsg.ShowError(it.value))
                    if (it is Success) {
                        // An empty slot list is reported as a wrong zip through a local error, and
                        // the user does not navigate.
                        if (it.value.isEmpty())
                            sendTo(msg.screen, UiMsg.ShowError(ApiError.LocalMessage(text(R.string.cart_benu_express_zip_slot_wrong_zip))))
                        else
                            sendTo(msg.screen, UiMsg.Navigate(Screen.BenuExpressList(msg.zip)))
                    }
                }
            }
            Unit
        }

        is CartMsg.SendOrder -> value().cartHash?.let { hash ->
            val screen = msg.screen
            // Applies only when a basket exists and nothing else is running. The SendOrder marker
            // blocks cart edits while the order is sent.
            if (value().cartAction == null) {
                val cartHash = value().cartHash
                if (cartHash != null) {
                    update { copy(cartAction = SendOrder) }

                    val res = worker {
                        val url = pecka("orders")

                        // The body combines the hash, the contact form, the cart's selected
                        // delivery and payment, and the stored device token.
                        post(url = url, body = jsonBody(hash, msg, this@updateCart, preferences), headers = headers(this@updateCart.value().session.contentOrNull?.token)) {
                            parseOrder(it)
                        }
                    }

                    if (res is Success) update {
                        val state = copy(cartAction = null)
                        // The payment link is null for methods that have none; the order id is
                        // always parsed.
                        val (paymentLink, orderId) = res.value
                        when (msg.paymentUID) {
                            "PAY_CASH", "PAY_COD" -> {
                                val cart = this@updateCart.value().cart.contentOrNull
                                if (cart != null)
                                    send(CartMsg.LogOrderToAnalytics(cart, orderId))

                                sendTo(msg.screen, UiMsg.Navigate(Screen.PaymentSuccessResult(orderId, msg.isOtc, msg.contacts.billingEmail())))

                                deleteCartSession(preferences)
                            }
                            "PAY_REST_PAYU_CARD_PAY" -> sendTo(msg.screen, UiMsg.Navigate(Screen.Payment(msg.contacts.billingEmail(), PayUPayment.CardPay, msg.price, orderId, msg.isOtc)))
                            "PAY_REST_PAYU_AP" -> sendTo(msg.screen, UiMsg.Navigate(Screen.Payment(msg.contacts.billingEmail(), PayUPayment.GooglePay, msg.price, orderId, msg.isOtc)))

                            "PAY_BENEFIT_PLUS", "PAY_SODEXO", "PAY_GALLERY_BETA", "PAY_EDENRED" -> {
                                // These methods open a payment gate only when the backend returned
                                // a link. Without one, nothing navigates, though the lock is still
                                // cleared.
                                if (paymentLink != null) sendTo(msg.screen, UiMsg.Navigate(Screen.Payment(msg.contacts.billingEmail(), PayUPayment.BenefitGate(paymentLink), msg.price, orderId, msg.isOtc)))
                            }

                            else -> if (paymentLink != null) sendTo(msg.screen, UiMsg.Navigate(Screen.Payment(msg.contacts.billingEmail(), PayUPayment.PayByLink(paymentLink), msg.price, orderId, msg.isOtc)))
                        }
                        // Only the immediate payment methods clear the cart here. Online payments
                        // keep it until PayOrder clears it.
                        if (msg.paymentUID == "PAY_CASH" || msg.paymentUID == "PAY_COD")
                            state.copy(cartHash = null, cart = null)
                        else
                            state
                    }

                    if (res is Failure) {
                        val e = res.value
                        if (e is ApiError.WithMessage && e.code == 404 && e.peckaCode == "4018") {
                            update { copy(cartHash = null) }
                            if (createCart(screen) is Success) send(CartMsg.MergeCart)
                        } else sendTo(screen, UiMsg.ShowError(e))

                        // On failure the order is not retried after the basket is recreated.
                        update { copy(cartAction = null) }
                    }
                }
            }
            Unit
        }

        is CartMsg.PayOrder -> {
            // Stored through load under S.payment. The response yields the order id and an
            // optional PaymentStatus.
            load(S.payment) {
                val url = pecka("orders/pay/" + msg.orderId.value)

                post(url = url, body = jsonBody(msg), headers = headers(this@updateCart.value().session.contentOrNull?.token)) {
                    parsePayment(it)
                }.also {
                    // The order is logged to analytics only when the payment call succeeded, using
                    // the cart that is still in state.
                    if (it is Success) {
                        val order = this@updateCart.value().cart.contentOrNull
                        if (order != null)
                            send(CartMsg.LogOrderToAnalytics(order, msg.orderId))
                    }
                }
            }

            // These two lines run after the load call whatever its result. The cart session and
            // cart are cleared even when payment failed.
            deleteCartSession(preferences)
            update { copy(cartHash = null, cart = null) }
            Unit
        }

        is CartMsg.ResetPayment -> update { copy(activityResult = null) }

        is CartMsg.SetActivityResult -> update { copy(activityResult = msg.result) }

        is CartMsg.ApplyCoupon -> {
            val screen = msg.screen
            if (value().cartAction == null) {
                val cartHash = value().cartHash
                if (cartHash != null) {
                    // The voucher is the lock while the code is being applied.
                    update { copy(cartAction = msg.voucher) }

                    val res = worker {
                        val url = pecka("baskets/" + cartHash.hash + "/vouchers")

                        // The body carries only the voucher's code.
                        post(url = url, body = jsonBody(msg), headers = headers(this@updateCart.value().session.contentOrNull?.token)) { parseCart(it, it) }
                    }

                    if (res is Success) update {
                        val state = copy(cartAction = null)
                        val cart = res.value
                        // Delivery options are reloaded, and the user is sent to Tab3 after a code
                        // is accepted.
                        send(CartMsg.DeliveryOptions)
                        sendTo(msg.screen, UiMsg.Navigate(Screen.BottomTabs.Tab3))
                        state.copy(cart = Content(cart))
                    }

                    if (res is Failure) {
                        val e = res.value
                        if (e is ApiError.WithMessage && e.code == 404 && e.peckaCode == "4018") {
                            update { copy(cartHash = null) }
                            if (createCart(screen) is Success) send(CartMsg.MergeCart)
                        } else sendTo(screen, UiMsg.ShowError(e))

                        update { copy(cartAction = null) }
                    }
                }
            }
            Unit
        }

        is CartMsg.PaymentOptions -> value().cartHash?.let { cartHash ->
            load(S.paymentOptions.at(msg.deliveryId)) {
                // Results are stored per delivery, because the load target is keyed with
                // at(msg.deliveryId).
                val url = pecka("baskets/" + cartHash.hash + "/pay-methods?deliveryMethodId=" + msg.deliveryId.id)

                get(url = url, headers = headers(this@updateCart.value().session.contentOrNull?.token)) { json ->
                    json.list.map { parsePaymentOption(it) }
                }
            }
            Unit
        }

        is CartMsg.SetPaymentOptions -> {
            val screen = msg.screen
            if (value().cartAction == null) {
                val cartHash = value().cartHash
                if (cartHash != null) {
                    // The payment method id locks the cart while the choice is saved.
                    update { copy(cartAction = msg.payMethodId) }

                    val res = worker {
                        val url = pecka("baskets/" + cartHash.hash + "/pay-methods")

                        post(url = url, body = jsonBody(msg), headers = headers(this@updateCart.value().session.contentOrNull?.token)) { parseCart(it, it) }
                    }

                    if (res is Success) update {
                        val state = copy(cartAction = null)
                        val cart = res.value
                        // Confirms with the "payment" text key. Payment options are not reloaded
                        // afterwards.
                        sendTo(msg.screen, UiMsg.ShowText(text("payment")))
                        state.copy(cart = Content(cart))
                    }

                    if (res is Failure) {
                        val e = res.value
                        if (e is ApiError.WithMessage && e.code == 404 && e.peckaCode == "4018") {
                            update { copy(cartHash = null) }
                            if (createCart(screen) is Success) send(CartMsg.MergeCart)
                        } else sendTo(screen, UiMsg.ShowError(e))

                        update { copy(cartAction = null) }
                    }
                }
            }
            Unit
        }

        is CartMsg.DeliveryPlaces -> value().cartHash?.let { cartHash ->
            loadPage(S.cartDeliveryPlaces.at(msg.key), withOffset(20) { page ->
                val query = if (msg.key.query.isNotBlank())
                    "address=" + msg.key.query
                else if (msg.key.location != null)
                    "lat=" + msg.key.location.latitude + "&lon=" + msg.key.location.longitude + "&init_search=true"
                else
                    "init_search=true"

                // The query uses the search text if it is not blank, then the location, then a
                // plain initial search. Pages hold 20 entries each: page 2 gives offset 40 and
                // limit 20.
                val url = pecka("baskets/" + cartHash.hash + "/delivery-methods/personal/places?" + query + "&type=" + msg.key.type + "&offset=" + (page * 20) + "&limit=" + 20)

                get(url = url, headers = headers(this@updateCart.value().session?.contentOrNull?.token)) {
                    // Only the "items" array of the response is read. Paging is handled by
                    // withOffset(20).
                    parseDeliveryPlaces(it)
                }
            })
            Unit
        }

        is CartMsg.LogOrderToAnalytics -> {
            // Without a session, the order detail cannot be fetched, and the figures come from the
            // cart in the message.
            val session = value().session.contentOrNull
            if (session != null)
                worker {
                    // The order detail is loaded with the session so the backend's final prices
                    // and status are tracked.
                    val res = loadOrderDetail(session, msg.order)

                    if (res is Success) {
                        val order = res.value
                        // The voucher name is taken from the first order product typed "voucher",
                        // or null if there is none.
                        val voucher = order.products.firstOrNull { it.type == "voucher" }?.name

                        // Tax is derived as total minus net. For example, a total of 121.0 with
                        // 100.0 net gives 21.0.
                        trackOrder(
                            voucher,
                            ArrayList(order.products.map { AnalyticsProduct(BaseProduct(ProductId(it.id?.value ?: ""), it.name, it.faPrice), it.quantity) }),
                            order.faDeliveryPrice.valueNoVat,
                            order.status,
                            order.faTotalPrice.value - order.faTotalPrice.valueNoVat,
                            order.id.value,
                            order.faTotalPrice.valueNoVat
                        )
                    }

                    if (res is Failure)
                        // Fallback when the detail fails: the cart's first voucher, its net
                        // delivery price (0.0 if no delivery is chosen) and no status.
                        trackOrder(
                            msg.cart.vouchers.items.firstOrNull()?.name,
                            ArrayList(msg.cart.items.map { AnalyticsProduct(it.base, it.quantity) }),
                            msg.cart.deliveryPrice?.valueNoVat ?: 0.0,
                            null,
                            msg.cart.totalPrice.value - msg.cart.totalPrice.valueNoVat,
                            msg.order.value,
                            msg.cart.totalPrice.valueNoVat
                        )

                    // The worker block yields the detail result, whether it succeeded or failed.
                    res
                }
            else
                trackOrder(
                    msg.cart.vouchers.items.firstOrNull()?.name,
                    ArrayList(msg.cart.items.map { AnalyticsProduct(it.base, it.quantity) }),
                    msg.cart.deliveryPrice?.valueNoVat ?: 0.0,
                    null,
                    msg.cart.totalPrice.value - msg.cart.totalPrice.valueNoVat,
                    msg.order.value,
                    msg.cart.totalPrice.valueNoVat
                )
        }
    }
}

/**
 * Builds the multiaction of an insert or update response. It returns null when "type" is missing
 * or is not a MultiActionType name, because both the !! and valueOf exceptions are caught.
 */
private fun parseMultiAction(json: Json): MultiAction? {
    // Each added item appears once per unit, so the grouping and the cheapest-index below count
    // units, not entries.
    val productsFromJson = json.parseAddedItems()

    // 0 means no group size is set, and then every added unit is kept.
    val mod = json.get("maxItemsCount").nullInt ?: 0

    val products = dajModulovane(mod, productsFromJson)
    val type = try {
        MultiActionType.valueOf(json.get("type").string!!)
    } catch (e: Exception) {
        null
    } ?: return null

    var discount: Int? = null
    // A completed action marks the index of the first cheapest unit. With units [A at 5, B at 3, B
    // at 3], minBy returns the first B, giving index 1. minBy throws if a completed action has no
    // added items.
    if (json.get("completed").bool) discount = products.minBy { it.base.price.value }.let { products.indexOf(it) }


    return MultiAction(
        json.get("name").string,
        json.get("instructions").string,
        json.get("completed").bool,
        type,
        json.get("maxItemsCount").nullInt ?: 0,
        gifts = StableList(json.get("giftProducts").list.map { parseCartItem(it, null, false) }),
        addedItems = StableList(products),
        products = StableList(json.get("products").list.map {
            // The cart id is taken from the added unit with the same product id, so products not
            // yet added get null.
            MultiActionProduct(
                base = parseBaseProduct(it),
                id = productsFromJson.firstOrNull { product -> product.base.id.value == it.get("id").string }?.cartId,
                image = it.get("image").get("path").string,
                quantity = it.get("quantity").int
            )
        }),
        cheapestIndex = discount,
        requirePrice = json.get("requirePrice").bool,
        progressPercent = json.get("currentProgressPercent").nullInt ?: 0,
        discountValue = json.get("discountValue").nullInt,
    )
}

/**
 * returns the products of the last, possibly incomplete, group of [mod] products
 * e.g. with 7 selected products and mod 5 the last 2 products are returned
 */
private fun dajModulovane(mod: Int, products: List<CartItem>): List<CartItem> {
    // A size of 0 disables grouping. The empty check matters because last() would throw on an
    // empty chunk list.
    if (mod == 0 || products.isEmpty()) return products

    // When the count divides evenly, a full group is returned: 10 products with mod 5 give the
    // last 5.
    return products.chunked(mod).last()
}

/**
 * A single unit shows the bare name; 3 units give "3x Name".
 */
fun CartItem.quantityName() = if (quantity == 1) base.name else "$quantity"+"x ${base.name}"


/**
 * True when an action exists and is either incomplete or an nPlusGift that requires a price, and
 * it also allows more than one item, is an exactDiscount, or is such an nPlusGift. An incomplete
 * action with maxItemCount 1 of another type gives false.
 */
fun hasToPickMoreProducts(multiAction: MultiAction?) =
    multiAction != null &&
            (!multiAction.completed || (multiAction.type == MultiActionType.nPlusGift && multiAction.requirePrice)) &&
            (multiAction.maxItemCount > 1 || multiAction.type == MultiActionType.exactDiscount ||
                    (multiAction.type == MultiActionType.nPlusGift && multiAction.requirePrice))

/**
 * Formats one day's hours. A closed day gives a fixed text; otherwise times are cut from HH:mm:ss
 * to HH:mm.
 */
private fun parseOpenHours(json: Json): Text =
    if (json.get("isClosed").bool)
        text(R.string.cart_places_closed)
    else {
        val open = dateConverter(json.get("openingHours").get("from").string, "HH:mm:ss", "HH:mm")
        val close = json.get("openingHours").get("to").string.let {
            // The end-of-day value "24:00:00" is written out as "24:00" directly instead of going
            // through the converter.
            if (it == "24:00:00")
                "24:00"
            else dateConverter(it, "HH:mm:ss", "HH:mm")
        }
        var result = text(R.string.cart_places_open_hours_without_break, text(open), text(close))

        // When a lunch break exists, the plain result is replaced by the text that includes the
        // break.
        json.get("lunchBreak").ifExists {
            val breakFrom = dateConverter(it.get("from").string, "HH:mm:ss", "HH:mm")
            val breakTo = dateConverter(it.get("to").string, "HH:mm:ss", "HH:mm")
            result = text(R.string.cart_places_open_hours_with_break, text(open), text(close), text(breakFrom), text(breakTo))
        }
        result
    }

private fun parsePayment(json: Json) =
    Payment(
        OrderId(json.get("order").get("id").string),
        json.get("payUData").ifExists {
            // The redirect URL is read from the top-level JSON, not from payUData. Any unknown
            // status throws through error(). Without payUData the status is null.
            when (it.get("status").string) {
                "WARNING_CONTINUE_REDIRECT" -> PaymentStatus.WarningContinueRedirect(json.get("redirectUrl").string)
                "WARNING_CONTINUE_3DS" -> PaymentStatus.WarningContinue3DS(json.get("redirectUrl").string)
                "WARNING_CONTINUE_CVV" -> PaymentStatus.WarningContinueCvv(json.get("redirectUrl").string)
                "SUCCESS" -> PaymentStatus.Success

                else -> error("Wrong payU payment state")
            }
        }
    )

/**
 * Parses one cart entry. basketJson serves as a name fallback, isFromMultiAction takes the cart id
 * from "basketItemId", and an explicit type overrides the type derived from the JSON.
 */
private fun parseCartItem(json: Json, basketJson: Json?, isFromMultiAction: Boolean = false, type: CartItemType? = null) = CartItem(
    base = BaseProduct(
        id = ProductId(
            if (json.get("productId").exists)
                json.get("productId").string
            else
                json.get("id").string
        ),
        name = json.get("name").nullString ?: basketJson?.get("name")?.nullString ?: "",
        price = json.get("unitPrice").ifExists { BenuPrice(it.get("value").double, it.get("valueWithoutVat").double) } ?: BenuPrice(0.0, 0.0)
    ),
    cartId = if (isFromMultiAction) CartItemId(json.get("basketItemId").string) else CartItemId(json.get("id").string),
    image = json.get("image").get("path").nullString,
    quantity = json.get("quantity").nullInt ?: 1,
    canRemove = json.get("canRemove").nullBool ?: false,
    canChangeQuantity = json.get("canChangeQuantity").nullBool ?: false,
    itemPrice = BenuPrice(
        value = json.get("price").get("value").double,
        valueNoVat = json.get("price").get("valueWithoutVat").double,
    ),
    type = type ?: json.get("multiactionType").ifExists {
        // Used only when "multiactionType" is present. nPlusK and nPlusGift give Gift,
        // exactDiscount gives Discount, and other values fall back to the entry's own "type". An
        // absent field gives Product.
        when (it.nullString) {
            "nPlusK", "nPlusGift" -> CartItemType.Gift
            "exactDiscount" -> CartItemType.Discount
            else -> if (json.get("type").string == "gift")
                CartItemType.Gift
            else
                CartItemType.Product
        }
    } ?: CartItemType.Product,
)

/**
 * Parses the insert response. Identity and flags come from "basketItem", while quantity (default
 * 0) and price come from "addedItem". The result is therefore the amount just added, not the
 * entry's total.
 */
private fun parsePreCartItem(json: Json, isGift: Boolean = false) = CartItem(
    base = BaseProduct(
        id = ProductId(json.get("basketItem").get("productId").string),
        name = json.get("basketItem").get("name").string,
        price = json.get("basketItem").get("unitPrice").ifExists { BenuPrice(it.get("value").double, it.get("valueWithoutVat").double) } ?: BenuPrice(0.0, 0.0),
    ),
    cartId = CartItemId(json.get("basketItem").get("id").string),
    image = json.get("basketItem").get("image").get("path").nullString,
    quantity = json.get("addedItem").get("quantity").nullInt ?: 0,
    canRemove = json.get("basketItem").get("canRemove").bool,
    canChangeQuantity = json.get("basketItem").get("canChangeQuantity").bool,
    itemPrice = BenuPrice(
        value = json.get("addedItem").get("price").get("value").double,
        valueNoVat = json.get("addedItem").get("price").get("valueWithoutVat").double,
    ),
    type = if(isGift) CartItemType.Gift else CartItemType.Product,
)

/**
 * Gives an empty list for a null JSON or a missing "basketMessage".
 */
private fun Json?.parseCartMessages(): List<CartMessage> {
    return this?.get("basketMessage")?.ifExists { it.parseCartMessageList() } ?: emptyList()
}

// every added item is repeated as many times as its quantity
private fun Json.parseAddedItems() =
    get("addedItems").list.map { json ->
        val item = parseCartItem(json, null, true)
        // The same instance is repeated: quantity 3 gives three equal entries, and quantity 0
        // gives none.
        List(item.quantity) { item }
    }.flatten()

/**
 * Callers pass the same JSON for the cart and its messages. A given cartHash overrides the hash in
 * the response.
 */
private fun parseCart(json: Json, messagesJson: Json, cartHash: CartHash? = null): Cart {

    val id = cartHash ?: CartHash(json.get("hash").string)

    val prescription = json.get("isEligibleForOTC").bool

    val payment = json.get("payment").ifExists { parsePaymentOption(it) }
    val delivery = json.get("delivery").ifExists { parseDelivery(it) }

    val totalPrice = BenuPrice(
        value = json.get("totalPrice").get("value").double,
        valueNoVat = json.get("totalPrice").get("valueWithoutVat").double
    )
    val productTotalPrice = BenuPrice(
        value = json.get("productTotalPrice").get("value").double,
        valueNoVat = json.get("productTotalPrice").get("valueWithoutVat").double,
    )

    val deliveryPrice = json.get("delivery").ifExists { BenuPrice(it.get("price").get("value").double, it.get("price").get("valueWithoutVat").double) }
    val paymentPrice = json.get("payment").ifExists { BenuPrice(it.get("price").get("value").double, it.get("price").get("valueWithoutVat").double) }
    // Only product and multiaction blocks become items. Voucher entries are collected separately
    // below, and other types are ignored.
    val blocks = json.get("items").list.filter { it.get("type").string == "product" || it.get("type").string == "multiaction" }

    val items = mutableListOf<CartItem>()


    blocks.forEach {item ->
        when (item.get("multiactionType").nullString) {

            "nPlusK" -> {
                // Bundled entries are sorted by unit price, from lowest to highest, so the
                // cheapest units become gifts first.
                val listOfItems = item.get("bundledItems").list.map { parseCartItem(it, it) }.sortedBy { it.base.price.value }.toMutableList()

                // the cheapest products up to the block quantity become gifts, the rest stays as regular items
                var itemsInBlock = 0
                // Iterates over a snapshot, so split copies appended below are not visited again.
                // Example: block quantity 3 with A (2 units at 5) and B (2 units at 8). A becomes
                // a gift (2). B becomes a 1-unit gift plus a 1-unit regular copy priced 8.
                listOfItems.toList().forEachIndexed { index, product ->
                    if (itemsInBlock < item.get("quantity").int) {
                        if (itemsInBlock + product.quantity <= item.get("quantity").int) {
                            listOfItems[index] = product.copy(
                                multiactionName = item.get("name").string,
                                type = CartItemType.Gift,
                            )
                            itemsInBlock += product.quantity
                        } else {
                            // A product that crosses the block limit is split. This entry keeps
                            // only the units still missing from the block, and the copy added
                            // below carries the remaining units and their price under the same
                            // cartId.
                            listOfItems[index] = product.copy(
                                multiactionName = item.get("name").string,
                                quantity = item.get("quantity").int - itemsInBlock,
                                type = CartItemType.Gift
                            )
                            // The copy's base price and itemPrice both hold the leftover units
                            // times the unit price. In the example this is 1 × 8 = 8. The copy
                            // shares the original cartId, so DebounceCount sums both entries.
                            listOfItems.add(
                                product.copy(
                                    base = product.base.copy(
                                        price = BenuPrice(
                                            value = (product.quantity - (item.get("quantity").int - itemsInBlock)) * product.base.price.value,
                                            valueNoVat = (product.quantity - (item.get("quantity").int - itemsInBlock)) * product.base.price.valueNoVat
                                        )
                                    ),
                                    quantity = product.quantity - (item.get("quantity").int - itemsInBlock)
                                ).let { it.copy(itemPrice = it.base.price) }
                            )
                            // itemsInBlock now equals the block quantity, so any later, pricier
                            // entries stay regular items.
                            itemsInBlock += (item.get("quantity").int - itemsInBlock)
                        }
                    }

                }

                items.addAll(listOfItems)
            }

            "exactDiscount", "nPlusGift" -> {
                items.addAll(
                    item.get("bundledItems").list.map {
                        if (it.get("type").string == "gift")
                            // Bundled gifts are typed Gift explicitly. Other bundled entries take
                            // their type from their own multiactionType, and the block supplies a
                            // name fallback.
                            parseCartItem(it, item, false, CartItemType.Gift)
                        else
                            parseCartItem(it, item)
                    }
                )

                if (item.get("multiactionType").string == "exactDiscount")
                    // An exactDiscount block is also added as its own entry, which parseCartItem
                    // types Discount. An nPlusGift block itself is not added.
                    items.add(parseCartItem(item, item))
            }

            else -> items.add(parseCartItem(item, item))
        }

    }

    // Vouchers are taken from the same "items" array, using the "voucher" type that the item
    // filter above leaves out.
    val vouchers = StableList(json.get("items").list.filter { it.get("type").string == "voucher" }.map {
        CartVoucher(
            id = CartItemId(it.get("id").string),
            canRemove = it.get("canRemove").bool,
            name = it.get("name").string,
            price = BenuPrice(
                value = it.get("price").get("value").double,
                valueNoVat = it.get("price").get("valueWithoutVat").double
            )
        )
    })

    return Cart(
        hash = id,
        selectedPayment = payment,
        selectedDelivery = delivery,
        totalPrice = totalPrice,
        productTotalPrice = productTotalPrice,
        paymentPrice = paymentPrice,
        deliveryPrice = deliveryPrice,
        isOtc = prescription,
        items = StableList(items),
        vouchers = vouchers,
        cartMessages = StableList(messagesJson.get("basketMessage").ifExists { it.parseCartMessageList() }.orEmpty())
    )
}

/**
 * Parses one delivery method. Missing flags default to false, and a parent is set only when
 * "deliveryParent" exists.
 */
private fun parseDelivery(json: Json) =
    DeliveryOption(
        id = DeliveryId(json.get("id").string),
        name = json.get("name").string,
        deliveryUID = json.get("uid").string,
        description = json.get("description").nullString,
        price = BenuPrice(
            value = json.get("price").get("value").double,
            valueNoVat = json.get("price").get("valueWithoutVat").double
        ),
        availabilityMessage = run {
            // A blank availability message is stored as null, so only real text is kept.
            json.get("availabilityMessage").nullString?.let { value ->
                if(value.isNotBlank()) {
                    value
                }else{
                    null
                }
            }
        },
        isDisabled = json.get("restriction").get("isDisabled").nullBool ?: false,
        restrictionMessage = json.get("restriction").get("message").nullString,
        mustSelectStore = json.get("mustSelectStore").nullBool ?: false,
        mustSelectTimeSlot = json.get("mustSelectTimeSlot").nullBool ?: false,
        parentId = json.get("deliveryParent").ifExists { DeliveryId(it.get("id").string) },
        image = json.get("image").get("path").nullString,
        parentName = json.get("deliveryParent").ifExists { it.get("name").string },
        isPersonalPickup = json.get("isPersonalPickup").nullBool ?: false,
    )

/**
 * Parses one payment method. The uid and image may be null; the price must be present.
 */
private fun parsePaymentOption(json: Json) =
    PaymentOption(
        id = PaymentId(json.get("id").string),
        uid = json.get("uid").nullString,
        name = json.get("name").string,
        image = json.get("image").get("path").nullString,
        price = BenuPrice(
            value = json.get("price").get("value").double,
            valueNoVat = json.get("price").get("valueWithoutVat").double
        )
    )

/**
 * Adds msg.count units of the product.
 */
private fun jsonBody(msg: CartMsg.InsertProduct) = jsonBody {
    "productId" .. msg.id.value
    "quantity" .. msg.count
}

/**
 * Used by MergeCart to name the anonymous basket being merged.
 */
private fun jsonBody(cartHash: CartHash) = jsonBody { "hash" .. cartHash.hash }

/**
 * Sends the absolute quantity computed by DebounceCount, not the change.
 */
private fun jsonBody(msg: CartMsg.UpdateQuantity) = jsonBody { "quantity" .. msg.quantity }

/**
 * The option's inner id string is what the backend receives.
 */
private fun jsonBody(msg: CartMsg.SetDeliveryOptions) = jsonBody { "deliveryMethodId" .. msg.deliveryId.id }

private fun jsonBody(msg: CartMsg.SetPaymentOptions) = jsonBody { "payMethodId" .. msg.payMethodId.id }

private fun jsonBody(msg: CartMsg.ApplyCoupon) = jsonBody { "code" .. msg.voucher.code }

/**
 * The payment token is sent for the order given in the URL.
 */
private fun jsonBody(msg: CartMsg.PayOrder) = jsonBody { "token" .. msg.token }

/**
 * The order carries the basket, the contact form, the cart's chosen delivery and payment, and the
 * push token of this device so the order's status updates reach it.
 */
private fun jsonBody(hash: CartHash, msg: CartMsg.SendOrder, atom: MutableAtom<AppState>, preferences: SharedPreferences) =
    msg.contacts.run {
        // The ids are read from the cart in state. If no cart is loaded, both delivery and payment
        // ids are written as null.
        val cart = atom.value().cart.contentOrNull
        jsonBody {
            "hash" .. hash.hash
            "deliveryMethodId" .. cart?.selectedDelivery?.id?.id
            "payMethodId" .. cart?.selectedPayment?.id?.id
            "billingAddress" .. {
                "firstname" .. billingFirstName()
                "lastname" .. billingLastName()
                "email" .. billingEmail()
                "phone" .. billingPhone()
                "street" .. billingStreet()
                "city" .. billingCity()
                "postCode" .. billingZip()
            }
            // The delivery address is sent only when it differs from billing; otherwise the
            // backend gets billing alone.
            if (differentDelivery()) "deliveryAddress" .. {
                "firstname" .. deliveryFirstName()
                "lastname" .. deliveryLastName()
                "email" .. deliveryEmail()
                "phone" .. deliveryPhone()
                "street" .. deliveryStreet()
                "city" .. deliveryCity()
                "postCode" .. deliveryZip()
            }
            // Company and card fields are included only when their parts of the form are shown.
            if (showCompanyForm()) "company" .. {
                "name" .. companyName()
                "companyId" .. companyId()
                "vatId" .. companyVat()
            }
            if (showBenuPlusCard()) "cardNumber" .. benuPlusCard()
            "isPersonalPickup" .. isPersonalPickup()
            "agreements" .. {
                "gdpr" .. gdpr()
                "marketing" .. marketing()
            }
            "deviceToken" .. preferences.getString("pecka_token", null)
        }
    }

/**
 * Gives the payment link, if the payment method has one, and the new order's id.
 */
private fun parseOrder(json: Json): Pair<String?, OrderId> =
    json.get("paymentLink").nullString to OrderId(json.get("order").get("id").string)

/**
 * Each day keeps its own list of slots, with prices already formatted. An empty array makes
 * BenuExpressSlots report a wrong zip.
 */
private fun parseOpenSlots(json: Json) = json.list.map { day ->
    BenuExpressDateSlot(
        text(day.get("day").string),
        day.get("date").string,
        day.get("slots").list.map {
            BenuExpressSlot(
                DeliveryId(it.get("deliveryId").string),
                it.get("time").string,
                BenuPrice(it.get("price").get("value").double, it.get("price").get("valueWithoutVat").double).formatted()
            )
        }
    )
}

/**
 * Opening hours are keyed by day text; with associate, a repeated day keeps the last entry. A pay
 * method with no image gets an empty path.
 */
private fun parseDeliveryPlaces(json: Json) = json.get("items").list.map {
    DeliveryPlace(
        id = DeliveryId(it.get("id").string),
        name = it.get("name").string,
        description = it.get("description").nullString ?: "",
        address = it.get("address").string,
        distance = it.get("distance").nullDouble,
        isFavorite = it.get("isFavorite").nullBool ?: false,
        isDisabled = it.get("isDisabled").nullBool ?: false,
        isFasterCheckout = it.get("isFasterCheckout").nullBool ?: false,
        openingHours = it.get("openingHours").list.associate { day -> text(day.get("day").string) to parseOpenHours(day) },
        payMethods = it.get("payMethods").list.map { pay ->
            Triple(pay.get("id").int, pay.get("name").string, pay.get("image").get("path").nullString ?: "")
        },
        restrictionMessage = it.get("restrictionMessage").nullString,
        openingHoursInfo = it.get("openingHoursInfo").nullString
    )
}

/**
 * The type "error" in any letter case gives an Error banner; every other type gives a Notice.
 */
private fun Json.parseCartMessageList() = list.map {
    CartMessage(
        it.get("text").string,
        if (it.get("type").string.equals("error", true)) CartBannerType.Error else CartBannerType.Notice
    )
}
