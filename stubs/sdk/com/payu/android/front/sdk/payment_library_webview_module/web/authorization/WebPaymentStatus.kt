// Stand-in for PayU's web payment status.
package com.payu.android.front.sdk.payment_library_webview_module.web.authorization

enum class WebPaymentStatus { SUCCESS, CANCEL_PAYMENT, WARNING_CONTINUE_CVV, WARNING_CONTINUE_REDIRECT_TO_MOBILE_APP }
