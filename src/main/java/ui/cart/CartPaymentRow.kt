/*
 * Draws the full-width payment line of the cart summary, laid out like the delivery row, with the
 * chosen payment method's name on the left and its price on the right.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import core.Cart
import cz.belrorex.lekarna.R
import shared.Base
import shared.value
import ui.common.Text_BodyGrayDark
import ui.common.Text_Styled
import ui.theme.headlineGrayDark

@Composable
fun AnimatedVisibilityScope.CartPaymentRow(cart: Cart, base: Base) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no payment selected, the generic payment-method title takes the place of the name.
        Text_BodyGrayDark(
            cart.selectedPayment?.name ?: stringResource(R.string.cart_payment_method_title)
        )
        Spacer(modifier = Modifier.weight(1f))
        // A null payment price ends the chain early and the zero-price string is shown, as in the
        // delivery row.
        Text_Styled(
            style = headlineGrayDark,
            text = cart.paymentPrice?.priceOrZero()?.value(base.context)
                ?: stringResource(R.string.generic_price_zero)
        )
    }
}
