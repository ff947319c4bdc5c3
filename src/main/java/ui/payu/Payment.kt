/*
 * Runs a PayU payment from a Compose screen. It shows an intro or loading view and starts the
 * chosen payment flow after a short delay. One effect launches card entry, Google Pay, a browser
 * redirect or the web-view flow. Activity results reach the screen through the selected
 * activityResult state, are dispatched by request code (8877 card, 1236 Google Pay, 501 web view),
 * and are then cleared. Card and Google Pay tokens are sent as PayOrder messages, and the payment
 * state that follows leads to success, error, or a further 3DS, redirect or CVV step.
 */
package ui.payu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle

import app.send

import com.google.android.gms.wallet.AutoResolveHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.payu.android.front.sdk.payment_add_card_module.service.CvvValidationService
import com.payu.android.front.sdk.payment_add_card_module.status.CvvPaymentStatus
import com.payu.android.front.sdk.payment_library_core_android.events.AuthorizationDetails
import com.payu.android.front.sdk.payment_library_core_android.events.PaymentAuthorization
import com.payu.android.front.sdk.payment_library_google_pay_module.builder.Cart
import com.payu.android.front.sdk.payment_library_google_pay_module.model.Currency
import com.payu.android.front.sdk.payment_library_google_pay_module.model.PaymentDataRequestException
import com.payu.android.front.sdk.payment_library_google_pay_module.service.GooglePayService
import com.payu.android.front.sdk.payment_library_webview_module.web.authorization.WebPaymentStatus
import com.payu.android.front.sdk.payment_library_webview_module.web.service.WebPaymentService

import core.CartMsg
import core.OrderId
import core.PaymentStatus

import cz.belrorex.lekarna.R
import cz.belrorex.lekarna.payU.POS_ID
import cz.belrorex.lekarna.payU.PayUPayment

import kotlinx.coroutines.delay

import shared.Content
import shared.Failure
import shared.Loading
import shared.OnLifecycleEvent
import shared.base
import shared.mutable
import shared.select

import ui.cart.PayuCardActivity
import ui.common.BenuImage
import ui.common.LoadingScrim
import ui.common.Text_HeadlineBlue
import ui.common.paymentMessage

/**
 * paymentType picks the flow started on entry, and price is display text that is parsed only for
 * Google Pay. goToErrorResult gets a message only when the payment state is a Failure; every other
 * error path passes null.
 */
@StateApi
@Composable
fun PaymentScreen(
    paymentType: PayUPayment,
    orderId: OrderId,
    price: String,
    goToSuccessResult: (OrderId) -> Unit,
    goToErrorResult: (string: String?) -> Unit,
) {

    base {
        // Starts at INIT and moves to PROCESS only when the payment state is Loading; nothing here
        // moves it back.
        val state = mutable(PaymentState.INIT)
        // Each ON_START increments this counter, and because it is a key of the payment-state
        // effect, that effect runs again even when the payment value is unchanged, e.g. after the
        // user returns from the external browser.
        val newAppStart = mutable(0) //flag for catching OnStart event.
        when (state.value) {
            PaymentState.INIT-> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 40.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    BenuImage(
                        image  = R.drawable.illustration_payment,
                    )
                    Text_HeadlineBlue(
                        stringResource(id = R.string.payment_title),
                        Modifier.padding(top = 40.dp)
                    )
                }
            }
            PaymentState.PROCESS-> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LoadingScrim(
                        visible = true,
                        text = stringResource(id = R.string.payment_progress)
                    )
                }
            }
            else-> {}
        }

        //back
        BackHandler(true) { goToErrorResult(null) }

        // payment is null, Loading, Failure or Content; payUResult holds the last activity result
        // forwarded to the store, or null once cleared.
        val payment = select { payment }
        val payUResult = select { activityResult }
        // The cast requires the hosting context to be an Activity; the same cast is used for every
        // flow below that needs one.
        val googlePayService = GooglePayService(context as Activity)
        //init payment
        LaunchedEffect(paymentType) {
            // Keyed on paymentType, so the flow starts once for a given type, after the intro view
            // has been shown for 700 ms.
            delay(700)
            when(paymentType) {
                is PayUPayment.CardPay -> (context as Activity).startActivityForResult(Intent(context, PayuCardActivity::class.java), 8877)
                is PayUPayment.GooglePay -> {
                    val price = price.filter { !it.isLetter() && !it.isWhitespace() }
                    if(price.toDoubleOrNull() != null){
                        initGooglePayPayment(context, googlePayService, price.toDouble())

                    } else {
                        goToErrorResult(null)
                    }
                }
                is PayUPayment.BenefitGate -> {
                    // No activity result is expected here; the outcome is read when ON_START
                    // re-runs the payment-state effect. If no app can open the link, the screen
                    // stays on the intro view.
                    try {
                        val browserIntent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(paymentType.redirectUrl))
                        context.startActivity(browserIntent)
                    } catch (e: ActivityNotFoundException) {
                        // no app can open the link
                    }
                }
                is PayUPayment.PayByLink -> handleWebViewSecureAuth(context as Activity, paymentType.redirectUrl, PaymentAuthorization.PAY_BY_LINK)
                else -> {}
            }
        }

        // payment result
        LaunchedEffect(payUResult) {
           // A null result skips the dispatch, but the clearing message below is still sent.
           payUResult?.let { activityResult ->
               val resultCode: Int = activityResult.resultCode
               when (activityResult.requestCode) {
                   //CARD-PAY
                   8877 -> {
                        // The token must come back under the "payu_card_token" extra; a missing
                        // intent or extra, as after a cancelled card entry, goes to the error
                        // route.
                        val token = activityResult.intent?.getStringExtra("payu_card_token")
                        if (token == null) {
                            goToErrorResult(null)
                        } else {
                            // The outcome is not handled here; it comes back as a change of the
                            // payment state, which the last effect reacts to.
                            send(CartMsg.PayOrder(orderId, token)) //card-pay
                        }
                   }
                   //GOOGLE-PAY
                   1236 -> handleGooglePayResult(resultCode, orderId, activityResult.intent, googlePayService) { goToErrorResult(null) }
                   //web-view payment
                   501 -> handleWebViewSecureResult(context as Activity, activityResult.intent, { goToSuccessResult(orderId) }, { goToErrorResult(null) })
               }
           }
            //clear
           send(CartMsg.SetActivityResult(null))
        }

        //detect start of activity again to re-check payment state
        OnLifecycleEvent { event -> if (event == Lifecycle.Event.ON_START) {newAppStart.value = newAppStart.value + 1} }
        //react on payment state
        LaunchedEffect(key1 = payment, newAppStart.value) {
            // Waits 500 ms after each change of payment or start counter before acting on the
            // state.
            delay(500)
            when (payment) {
                is Loading -> state.value =  PaymentState.PROCESS
                // No payment has been started yet, so nothing is shown or routed.
                null -> {}
                is Failure -> {
                    // The Failure's error is turned into a user-facing text by paymentMessage
                    // before leaving the screen.
                    goToErrorResult(payment.value.error.paymentMessage(context))
                }
                is Content -> {
                    val orderPaymentInfo = payment.value
                    // Success ends the flow; the three Warning statuses start another step whose
                    // outcome returns through the activity result or CVV callbacks; any other
                    // status is an error.
                    when(val status = payment.value.status) {
                        PaymentStatus.Success -> goToSuccessResult(orderPaymentInfo.orderId)
                        //non success
                        is PaymentStatus.WarningContinue3DS -> handleWebViewSecureAuth(context as Activity, status.redirectUrl, PaymentAuthorization._3DS)
                        is PaymentStatus.WarningContinueRedirect -> handleWebViewSecureAuth(context as Activity, status.redirectUrl, PaymentAuthorization.PAY_BY_LINK)
                        is PaymentStatus.WarningContinueCvv -> handleCvvValidation(context as Activity, status.redirectUrl, { goToSuccessResult(orderPaymentInfo.orderId) }, { goToErrorResult(null) })
                        else -> goToErrorResult(null)
                    }
                }
            }
        }
    }
}

enum class PaymentState {
    INIT,
    PROCESS
}

/**
 * Opens the PayU web flow for the given link. Its outcome is handled by handleWebViewSecureResult
 * when an activity result with request code 501 arrives. The continue URL is a fixed shop page
 * passed to the web flow.
 */
private fun handleWebViewSecureAuth(activity: Activity, link: String, authorization: PaymentAuthorization){
    WebPaymentService.pay(
        activity, AuthorizationDetails.Builder()
            .withLink(link)
            .withContinueUrl("https://www.shop.example/potvrzeni-objednavky")
            .withAuthorizationType(authorization)
            .build()
    )
}

private fun handleWebViewSecureResult(activity: Activity, intent: Intent?, onSuccess: () -> Unit, onError: () -> Unit) {
    // When the intent is null or no result can be extracted from it, neither callback runs and the
    // screen stays as it is.
    val paymentDetails = if (intent != null) WebPaymentService.extractPaymentResult(intent) else null
    if (paymentDetails != null) {
        when(paymentDetails.webPaymentStatus) {
            WebPaymentStatus.SUCCESS -> onSuccess()
            WebPaymentStatus.CANCEL_PAYMENT -> onError()
            // The continuation URL from the result is read with get() and passed to the CVV
            // dialog, which reuses the same success and error callbacks.
            WebPaymentStatus.WARNING_CONTINUE_CVV -> handleCvvValidation(activity,
                paymentDetails.continuePaymentUrl.get(), onSuccess, onError)
            WebPaymentStatus.WARNING_CONTINUE_REDIRECT_TO_MOBILE_APP -> { // not even described in the documentation
                // The status is logged to Crashlytics as a non-fatal exception and then handled as
                // an error.
                FirebaseCrashlytics.getInstance().recordException(Exception("There is a state in the payU library that is not marketed and is not even described in the documentation. -> WebPaymentStatus.WARNING_CONTINUE_REDIRECT_TO_MOBILE_APP "))
                onError()
            }
            else -> onError()
        }
    }
}

/**
 * A non-fatal exception is recorded each time before the CVV dialog is shown. Statuses other than
 * the three listed call neither callback.
 */
private fun handleCvvValidation(activity: Activity, link: String, onSuccess: () -> Unit, onError: () -> Unit) {
    FirebaseCrashlytics.getInstance().recordException(Exception("There is a state in the payU library that was not tested -> displaying CVV dialog"))
    CvvValidationService.validateCvv(
        activity,
        AuthorizationDetails.Builder().withLink(link).build()) { status ->
        when(status) {
            CvvPaymentStatus.SUCCESS -> onSuccess()
            CvvPaymentStatus.PAYMENT_ERROR -> onError()
            CvvPaymentStatus.CANCEL_PAYMENT -> onError()
            else -> {}
        }

    }
}

//start-google-pay payment
@Throws(PaymentDataRequestException::class)
private fun initGooglePayPayment(context: Context, googlePayService: GooglePayService, price: Double){
    // The total is sent in hundredths of the currency unit, and toInt truncates toward zero, e.g.
    // 120.5 × 100 = 12050.
    googlePayService.requestGooglePayCard(
        Cart.Builder()
            .withTotalPrice((price * 100).toInt())
            .withCurrency(Currency.CZK)
            .build(),
        POS_ID.id,
        context.getString(R.string.payment_merchant)
    )
}

//result from google-pay
private fun handleGooglePayResult(resultCode: Int, id: OrderId, intent: Intent?, googlePayService: GooglePayService, function: () -> Unit){
    // Result codes other than these three are ignored and call nothing.
    when (resultCode) {
        Activity.RESULT_OK -> {
            // When there is no intent, or the service finds no Google Pay token in it, the error
            // callback runs instead.
            val token = intent?.let {
                googlePayService.handleGooglePayResultData(intent)?.googlePayToken
            }
            if (token != null) {
                //google-pay payment
                send(CartMsg.PayOrder(id, token))
            } else {
                function()
            }
        }
        Activity.RESULT_CANCELED,
        AutoResolveHelper.RESULT_ERROR -> function()
    }
}
