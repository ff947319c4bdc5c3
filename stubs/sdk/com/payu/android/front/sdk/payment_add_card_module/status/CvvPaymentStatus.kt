// Stand-in for PayU's CVV payment status.
package com.payu.android.front.sdk.payment_add_card_module.status

enum class CvvPaymentStatus { SUCCESS, PAYMENT_ERROR, CANCEL_PAYMENT }
