// Stand-in for PayU's Google Pay service: not ready and declined (result 1236) unless PayUStandIn.paid.
package com.payu.android.front.sdk.payment_library_google_pay_module.service

import android.app.Activity
import android.content.Intent
import com.google.android.gms.wallet.AutoResolveHelper
import com.payu.android.front.sdk.PayUResultActivity
import com.payu.android.front.sdk.PayUStandIn
import com.payu.android.front.sdk.payment_library_google_pay_module.builder.Cart
import com.payu.android.front.sdk.payment_library_google_pay_module.listener.GooglePayVerificationListener
import com.payu.android.front.sdk.payment_library_google_pay_module.listener.GooglePayVerificationStatus

class GooglePayTokenResponse(val googlePayToken: String)

class GooglePayService(private val activity: Activity) {
    fun isReadyToPay(listener: GooglePayVerificationListener) = listener.onVerificationCompleted(
        if (PayUStandIn.paid) GooglePayVerificationStatus.SUCCESS else GooglePayVerificationStatus.NOT_READY
    )

    /**
     * Opens no Google Pay sheet and ignores cart, posId and merchantName, unlike PayU's service;
     * the result returns under request code 1236.
     */
    fun requestGooglePayCard(cart: Cart, posId: String, merchantName: String) = PayUResultActivity.start(
        activity, 1236, if (PayUStandIn.paid) Activity.RESULT_OK else AutoResolveHelper.RESULT_ERROR
    ) { if (PayUStandIn.paid) putExtra("googlePayToken", "stand-in-google-pay-token") }

    fun handleGooglePayResultData(data: Intent) = data.getStringExtra("googlePayToken")?.let(::GooglePayTokenResponse)
}
