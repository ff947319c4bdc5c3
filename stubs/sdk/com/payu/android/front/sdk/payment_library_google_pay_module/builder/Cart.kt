// Stand-in for PayU's Google Pay cart (total in hundredths, currency).
package com.payu.android.front.sdk.payment_library_google_pay_module.builder

import com.payu.android.front.sdk.payment_library_google_pay_module.model.Currency

class Cart private constructor() {
    class Builder {
        fun withTotalPrice(totalPrice: Int) = this
        fun withCurrency(currency: Currency) = this
        fun build() = Cart()
    }
}
