// Stand-in switch of the PayU stand-ins (no SDK counterpart): unpaid unless a test sets paid.
package com.payu.android.front.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object PayUStandIn {
    var paid = false
}

/** Stands in for PayU's own payment screens: closes at once with the result its caller put in. */
class PayUResultActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(intent.getIntExtra("result", RESULT_CANCELED), intent)
        finish()
    }

    internal companion object {
        fun start(activity: Activity, requestCode: Int, result: Int, extras: Intent.() -> Unit) =
            activity.startActivityForResult(
                Intent(activity, PayUResultActivity::class.java).putExtra("result", result).apply(extras), requestCode
            )
    }
}
