/*
 * Asks the Google Pay service whether payment is possible and stores the answer in the shared
 * googlePayEnabled state via GooglePayVerificationCallback.
 */
package ui.cart

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.payu.android.front.sdk.payment_library_google_pay_module.service.GooglePayService
import shared.Base

class CheckGooglePayReadiness(
    private val base: Base,
    private val googlePayEnabled: MutableState<Boolean>,
) {
    operator fun invoke() {
        // The cast throws if base.context is not an Activity.
        val activity = base.context as Activity
        val service = GooglePayService(activity)
        service.isReadyToPay(GooglePayVerificationCallback(googlePayEnabled))
    }
}
