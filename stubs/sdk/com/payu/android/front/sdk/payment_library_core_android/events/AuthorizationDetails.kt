// Stand-in for PayU's authorisation request (link, continue URL, type).
package com.payu.android.front.sdk.payment_library_core_android.events

enum class PaymentAuthorization { PAY_BY_LINK, _3DS }

class AuthorizationDetails private constructor() {
    class Builder {
        fun withLink(link: String) = this
        fun withContinueUrl(continueUrl: String) = this
        fun withAuthorizationType(type: PaymentAuthorization) = this
        fun build() = AuthorizationDetails()
    }
}
