// Stand-in for PayU's payment terms view.
package com.payu.android.front.sdk.payment_library_core_android.conditions_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class PayUTermView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        addView(TextView(context).apply { text = "Payments are processed by PayU." })
    }
}
