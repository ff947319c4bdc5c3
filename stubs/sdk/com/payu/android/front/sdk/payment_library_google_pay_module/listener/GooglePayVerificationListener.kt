// Stand-in for PayU's Google Pay readiness listener and status.
package com.payu.android.front.sdk.payment_library_google_pay_module.listener

enum class GooglePayVerificationStatus { SUCCESS, NOT_READY }

interface GooglePayVerificationListener {
    fun onVerificationCompleted(status: GooglePayVerificationStatus)
    fun onException(exception: Exception)
}
