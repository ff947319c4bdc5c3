/*
 * Sends app events to Firebase Analytics and turns tracking on according to Usercentrics consent.
 * gdprDialog asks the consent SDK whether consent must be collected and shows the banner if so. It
 * then passes the resulting consents to enableUserTracking, which enables Firebase collection or
 * starts Smartlook per matching template. Each track function builds a Bundle of event parameters
 * and logs it through the shared analytics instance, with currency fixed to CZK and prices taken
 * without VAT.
 */
package core

import android.content.Context
import android.os.Bundle
import app.analytics
import app.appState
import app.remoteConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyvazo.android.core.api.Smartlook
import com.cyvazo.android.core.video.annotation.RenderingMode
import com.usercentrics.sdk.BannerSettings
import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.UsercentricsBanner
import com.usercentrics.sdk.UsercentricsServiceConsent
import shared.logException

/**
 * onFinished, when given, is invoked on each path: right away without a session, after the banner
 * closes, after existing consents are applied, or after a readiness error.
 */
fun gdprDialog(context: Context, onFinished: (() -> Unit)? = null) {
    val session = appState.value().session

    // With no session and a callback, consent is skipped and the callback runs at once; with no
    // session and no callback the consent flow still runs.
    if (session == null && onFinished != null) {
        onFinished()
    } else {
        Usercentrics.isReady({ status ->
            if (status.shouldCollectConsent) {
                // The banner opens on its first layer with the vendors link hidden; a null
                // response or null consent list enables nothing but still finishes.
                UsercentricsBanner(
                    context,
                    BannerSettings(
                        GeneralStyleSettings(
                            removeVendorsLink = true
                        )
                    )
                ).showFirstLayer { response ->
                    response?.consents?.let { enableUserTracking(context, it) }
                    if (onFinished != null) {
                        onFinished()
                    }
                }
            } else {
                // No banner is needed, so the consents the SDK already holds are applied directly.
                enableUserTracking(context, status.consents)
                if (onFinished != null) {
                    onFinished()
                }
            }
        }, { error ->
            logException(error)
            // A readiness failure is only logged, so tracking is left unchanged and the caller
            // still continues.
            if (onFinished != null) {
                onFinished()
            }
        })
    }
}

/**
 * Matches each consent by templateId alone and acts on two templates; every other template is
 * ignored.
 */
private fun enableUserTracking(
    context: Context,
    services: List<UsercentricsServiceConsent>
) {
    services.forEach { s ->
        // Consent template for Firebase Analytics
        if (s.templateId == "diWdt4yLB") {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            // Collection is only switched on here, never off.
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        }


        // Consent template for Smartlook; the remote config decides which users get recorded
        if (s.templateId == "rkFWLTB9E") {
            val smartlook = Smartlook.instance
            // Both preferences are set before any start() call below, so recording begins with
            // this key and rendering mode.
            smartlook.preferences.projectKey = "YOUR_SMARTLOOK_PROJECT_KEY"

            smartlook.preferences.renderingMode = RenderingMode.NATIVE
            val appState = app.appState.value()

            // NOT_LOGGED needs no session, LOGGED needs a session, BENU_PLUS needs a non-null
            // benuPlus, and ALL always starts; any other value leaves Smartlook unstarted.
            when (remoteConfig("smartlook_target_group")) {
                "NOT_LOGGED" -> {
                    if (appState.session == null) {
                        smartlook.start()
                    }
                }
                "LOGGED" -> {
                    if (appState.session != null) {
                        smartlook.start()
                    }
                }
                "BENU_PLUS" -> {
                    if (appState.benuPlus != null) {
                        smartlook.start()
                    }
                }
                "ALL" -> {
                    smartlook.start()
                }
            }
        }
    }
}

/**
 * The user ID and user_logged property are set before the event is logged, so the login is
 * attributed to that user; email travels as an event parameter.
 */
fun trackLogin(email: String, userId: String, userLogged: Boolean) {
    analytics.setUserId(userId)
    analytics.setUserProperty("user_logged", userLogged.toString())

    val bundle = Bundle()
    bundle.putString("email", email)
    analytics.logEvent("login", bundle)
}

/**
 * Clearing the user ID keeps later events from being tied to the previous user.
 */
fun trackLogout() {
    analytics.setUserId(null)
    analytics.setUserProperty("user_logged", "false")

    val bundle = Bundle()
    analytics.logEvent("logout", bundle)
}

fun trackRegistrationSubmit() {
    val bundle = Bundle()
    analytics.logEvent("registration_submit", bundle)
}

/**
 * When userId is null, any previously set ID stays in place; method is always Email and type is
 * passed through.
 */
fun trackSignupSuccess(userId: String? = null, userLogged: Boolean, type: String) {
    if (userId != null) {
        analytics.setUserId(userId)
    }
    analytics.setUserProperty("user_logged", userLogged.toString())

    val bundle = Bundle()
    bundle.putString("method", "Email")
    bundle.putString("type", type)
    analytics.logEvent("sign_up", bundle)
}

fun trackSignupFailure(state: String) {
    val bundle = Bundle()
    bundle.putString("state", state)
    analytics.logEvent("registration_error", bundle)
}

fun trackSearchOpen() {
    analytics.logEvent("search_open", Bundle())
}

fun trackSearchClose() {
    analytics.logEvent("search_close", Bundle())
}

fun trackSearchTerm(term: String) {
    val bundle = Bundle()
    bundle.putString("search_term", term)
    analytics.logEvent("search", bundle)
}

fun trackProductDetail(product: ProductDetail) {
    analytics.logEvent("view_item", Bundle().apply {
        putString("currency", "CZK")
        // value and price both equal one unit's price without VAT.
        putDouble("value", product.base.price.valueNoVat)
        putParcelableArrayList("items", arrayListOf(Bundle().apply {
            putString("item_id", product.base.id.value)
            putString("item_name", product.base.name)
            // Parameter "8" holds the brand
            putString("item_brand", product.productParameter.flatten().firstOrNull {
                it.parameterID == "8"
            }?.value)
            putString("item_category5", product.availability)
            putDouble("price", product.base.price.valueNoVat)
            putDouble("discount", product.discountNumeric)
        }))
    })
}

/**
 * added only picks the event name, so add_to_cart and remove_from_cart share the same parameters.
 * value is one unit's ex-VAT price, not multiplied by quantity: quantity 3 at 50.0 still sends
 * value 50.0.
 */
fun trackProductCountInCart(item: AnalyticsProduct, added: Boolean) {
    Bundle().apply {
        putString("currency", "CZK")
        putDouble("value", item.base.price.valueNoVat)
        putParcelableArrayList("items", arrayListOf(Bundle().apply {
            // discount is written only when both other and its discount exist, while brand and
            // category are put as null in that case.
            item.other?.discount?.toDouble()?.let { putDouble("discount", it) }
            putString("item_brand", item.other?.brand)
            putString("item_category5", item.other?.itemCategory5)
            putString("item_id", item.base.id.value)
            putString("item_name", item.base.name)
            putDouble("price", item.base.price.valueNoVat)
            putInt("quantity", item.quantity)
        }))
    }.let { parameters ->
        analytics.logEvent(if (added) "add_to_cart" else "remove_from_cart", parameters)
    }
}

/**
 * value is the product total without VAT, and items lists only Product and Gift lines with their
 * unit price and quantity.
 */
fun trackCartView(cart: Cart) {
    analytics.logEvent("view_cart", Bundle().apply {
        putString("currency", "CZK")
        putDouble("value", cart.productTotalPrice.valueNoVat)
        putParcelableArrayList("items", ArrayList(cart.items.items.filter {
            it.type == CartItemType.Product || it.type == CartItemType.Gift
        }.map {
            Bundle().apply {
                putString("item_id", it.base.id.value)
                putString("item_name", it.base.name)
                putDouble("price", it.base.price.valueNoVat)
                putInt("quantity", it.quantity)
            }
        }))
    })
}

/**
 * coupon is the first voucher's name, or null for a cart with no vouchers; only one voucher is
 * reported even when several are present.
 */
fun trackPayment(cart: Cart, paymentType: String) {
    analytics.logEvent("add_payment_info", Bundle().apply {
        putString("coupon", cart.vouchers.items.firstOrNull()?.name)
        putString("currency", "CZK")
        putString("payment_type", paymentType)
        putDouble("value", cart.productTotalPrice.valueNoVat)
        putParcelableArrayList("items", ArrayList(cart.items.items.filter {
            it.type == CartItemType.Product || it.type == CartItemType.Gift
        }.map {
            Bundle().apply {
                putString("item_id", it.base.id.value)
                putString("item_name", it.base.name)
                putDouble("price", it.base.price.valueNoVat)
                putInt("quantity", it.quantity)
            }
        }))
    })
}

fun trackDelivery(cart: Cart) {
    analytics.logEvent("add_shipping_info", Bundle().apply {
        putString("coupon", cart.vouchers.items.firstOrNull()?.name)
        putString("currency", "CZK")
        // A cart with no selected delivery sends an empty string instead of null.
        putString("shipping_tier", cart.selectedDelivery?.name ?: "")
        // Here value comes from totalPrice, whereas view_cart and add_payment_info use
        // productTotalPrice.
        putDouble("value", cart.totalPrice.valueNoVat)
        putParcelableArrayList("items", ArrayList(cart.items.items.filter {
            it.type == CartItemType.Product || it.type == CartItemType.Gift
        }.map {
            Bundle().apply {
                putString("item_id", it.base.id.value)
                putString("item_name", it.base.name)
                putDouble("price", it.base.price.valueNoVat)
                putInt("quantity", it.quantity)
            }
        }))
    })
}

/**
 * Sends the same parameters as add_shipping_info except shipping_tier.
 */
fun trackContactInfo(cart: Cart) {
    analytics.logEvent("begin_checkout", Bundle().apply {
        putString("coupon", cart.vouchers.items.firstOrNull()?.name)
        putString("currency", "CZK")
        putDouble("value", cart.totalPrice.valueNoVat)
        putParcelableArrayList("items", ArrayList(cart.items.items.filter {
            it.type == CartItemType.Product || it.type == CartItemType.Gift
        }.map {
            Bundle().apply {
                putString("item_id", it.base.id.value)
                putString("item_name", it.base.name)
                putDouble("price", it.base.price.valueNoVat)
                putInt("quantity", it.quantity)
            }
        }))
    })
}

/**
 * The caller supplies all totals and none is derived from items. transaction_id is left out when
 * null, while coupon and state are put even when null.
 */
fun trackOrder(
    coupon: String?,
    items: ArrayList<AnalyticsProduct>,
    shipping: Double,
    state: String?,
    tax: Double,
    transactionId: String?,
    value: Double
) {
    analytics.logEvent("purchase", Bundle().apply {
        putString("coupon", coupon)
        putString("currency", "CZK")
        putDouble("value", value)
        putDouble("shipping", shipping)
        putString("state", state)
        putDouble("tax", tax)
        transactionId?.let { putString("transaction_id", it) }
        putParcelableArrayList("items", ArrayList(items.map {
            Bundle().apply {
                it.other?.discount?.toDouble()?.let { putDouble("discount", it) }
                putString("item_id", it.base.id.value)
                putString("item_name", it.base.name)
                putDouble("price", it.base.price.valueNoVat)
                putInt("quantity", it.quantity)
                putString("item_category5", it.other?.itemCategory5)
                putString("item_brand", it.other?.brand)
            }
        }))
    })
}
