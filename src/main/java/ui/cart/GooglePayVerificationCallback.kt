/*
 * Turns the Google Pay readiness check into a boolean in shared state, which
 * CheckGooglePayReadiness passes in.
 */
package ui.cart

import androidx.compose.runtime.MutableState
import com.payu.android.front.sdk.payment_library_google_pay_module.listener.GooglePayVerificationListener
import com.payu.android.front.sdk.payment_library_google_pay_module.listener.GooglePayVerificationStatus

class GooglePayVerificationCallback(
    private val googlePayEnabled: MutableState<Boolean>,
) : GooglePayVerificationListener {
    override fun onVerificationCompleted(status: GooglePayVerificationStatus) {
        // Any status other than SUCCESS yields false.
        googlePayEnabled.value = status == GooglePayVerificationStatus.SUCCESS
    }

    override fun onException(exception: Exception) {
        // An exception also overwrites the state with false.
        googlePayEnabled.value = false
    }
}
