// Stand-in for PayU's Google Pay currency and request error.
package com.payu.android.front.sdk.payment_library_google_pay_module.model

enum class Currency { CZK }

class PaymentDataRequestException(message: String) : Exception(message)
