// Stand-in for PayU's card services: cards and CVV are declined unless PayUStandIn.paid.
package com.payu.android.front.sdk.payment_add_card_module.service

import android.app.Activity
import com.payu.android.front.sdk.PayUStandIn
import com.payu.android.front.sdk.payment_add_card_module.status.CvvPaymentStatus
import com.payu.android.front.sdk.payment_add_card_module.view.NewCardView
import com.payu.android.front.sdk.payment_library_core_android.events.AuthorizationDetails
import com.payu.android.front.sdk.payment_library_payment_methods.model.CardPaymentMethod

class Error(val errorLiteral: String)

interface NewCardCallback {
    fun onSuccess(cardPaymentMethod: CardPaymentMethod)
    fun onError(error: Error)
}

class NewCardService private constructor(private val callback: NewCardCallback) {
    /**
     * Ignores posId and the form, answering from PayUStandIn.paid alone, while PayU's service
     * tokenizes the card entered in its view.
     */
    fun addCardWithoutAgreement(posId: String) {
        if (PayUStandIn.paid) callback.onSuccess(CardPaymentMethod("stand-in-card-token"))
        else callback.onError(Error("Card declined"))
    }

    companion object {
        fun newInstance(view: NewCardView, activity: Activity, callback: NewCardCallback) = NewCardService(callback)
    }
}

object CvvValidationService {
    fun validateCvv(activity: Activity, details: AuthorizationDetails, callback: (CvvPaymentStatus) -> Unit) =
        callback(if (PayUStandIn.paid) CvvPaymentStatus.SUCCESS else CvvPaymentStatus.PAYMENT_ERROR)
}
