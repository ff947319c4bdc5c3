// Stand-in for PayU's stored card: value is the card token.
package com.payu.android.front.sdk.payment_library_payment_methods.model

class CardPaymentMethod(val value: String)
