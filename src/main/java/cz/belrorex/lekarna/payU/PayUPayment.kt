package cz.belrorex.lekarna.payU

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * How an order is paid: in the app through PayU (card or Google Pay), or on a page opened at
 * redirectUrl (PayU pay-by-link, or a benefit-voucher gateway in the browser).
 */
sealed interface PayUPayment : Parcelable {
    @Parcelize
    data object CardPay : PayUPayment

    @Parcelize
    data object GooglePay : PayUPayment

    @Parcelize
    data class PayByLink(val redirectUrl: String) : PayUPayment

    @Parcelize
    data class BenefitGate(val redirectUrl: String) : PayUPayment
}

/**
 * The shop's point of sale at PayU.
 */
object POS_ID {
    const val id = "YOUR_PAYU_POS_ID"
}
