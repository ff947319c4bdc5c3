// Stand-in for PayU's card form view: a card number field and its terms.
package com.payu.android.front.sdk.payment_add_card_module.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.payu.android.front.sdk.payment_library_core_android.conditions_view.PayUTermView

class NewCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val terms = PayUTermView(context, null)

    init {
        orientation = VERTICAL
        addView(EditText(context).apply { hint = "Card number" })
        addView(terms)
    }

    fun hidePayUTermsView() {
        terms.visibility = GONE
    }
}
