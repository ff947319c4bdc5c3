/*
 * Collects a new payment card through the PayU SDK form and returns its token to the caller.
 * Tapping the use card asks NewCardService to add the card without agreement under POS_ID. On
 * success the token goes into the result Intent under payu_card_token with RESULT_OK, and the
 * activity finishes. Errors are only logged, so the activity stays open.
 */
package ui.cart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.payu.android.front.sdk.payment_add_card_module.service.Error
import com.payu.android.front.sdk.payment_add_card_module.service.NewCardCallback
import com.payu.android.front.sdk.payment_add_card_module.service.NewCardService
import com.payu.android.front.sdk.payment_add_card_module.view.NewCardView
import com.payu.android.front.sdk.payment_library_core_android.conditions_view.PayUTermView
import com.payu.android.front.sdk.payment_library_payment_methods.model.CardPaymentMethod
import cz.belrorex.lekarna.R
import cz.belrorex.lekarna.payU.POS_ID
import shared.logException

class PayuCardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LayoutInflater.from(this).inflate(R.layout.payu_card, null)
        setContentView(content)

        val cardView: NewCardView = content.findViewById(R.id.new_card_view)
        val payCard: CardView = content.findViewById(R.id.use)
        val payUTermView = content.findViewById<PayUTermView>(R.id.terms)
        payUTermView.setBackgroundResource(android.R.color.transparent)
        // The card view's own terms view is hidden in favour of the separate terms view. That view
        // is restyled with a transparent background and black text, and only its direct TextView
        // children are recoloured.
        cardView.hidePayUTermsView()
        for (i in 0 until payUTermView.childCount) {
            val view = payUTermView.getChildAt(i)
            if (view is TextView) view.setTextColor(this.resources.getColor(android.R.color.black))
        }
        val cardService = NewCardService.newInstance(cardView, this, object : NewCardCallback {
            override fun onSuccess(cardPaymentMethod: CardPaymentMethod) {
                setResult(
                    RESULT_OK, Intent().apply {
                        putExtra("payu_card_token", cardPaymentMethod.value)
                    }
                )
                finish()
            }

            // No result is set here, so if the user leaves the caller gets the default canceled
            // result.
            override fun onError(error: Error) {
                logException(Exception(error.errorLiteral))
            }
        })
        payCard.setOnClickListener { cardService.addCardWithoutAgreement(POS_ID.id) }
    }
}
