// Stand-in for PayU's web payment (pay by link, 3-D Secure): cancelled (result 501) unless PayUStandIn.paid.
package com.payu.android.front.sdk.payment_library_webview_module.web.service

import android.app.Activity
import android.content.Intent
import com.payu.android.front.sdk.PayUResultActivity
import com.payu.android.front.sdk.PayUStandIn
import com.payu.android.front.sdk.payment_library_core_android.events.AuthorizationDetails
import com.payu.android.front.sdk.payment_library_webview_module.web.authorization.WebPaymentStatus
import java.util.Optional

class WebPaymentResult(val webPaymentStatus: WebPaymentStatus, val continuePaymentUrl: Optional<String>)

object WebPaymentService {
    /**
     * Shows no payment page and ignores details, unlike PayU's service; only the status extra
     * depends on PayUStandIn.paid.
     */
    fun pay(activity: Activity, details: AuthorizationDetails) = PayUResultActivity.start(activity, 501, Activity.RESULT_OK) {
        putExtra("webPaymentStatus", if (PayUStandIn.paid) WebPaymentStatus.SUCCESS.name else WebPaymentStatus.CANCEL_PAYMENT.name)
    }

    fun extractPaymentResult(data: Intent) = data.getStringExtra("webPaymentStatus")?.let {
        WebPaymentResult(WebPaymentStatus.valueOf(it), Optional.empty())
    }
}
