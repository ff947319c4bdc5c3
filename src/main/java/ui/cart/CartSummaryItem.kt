/*
 * Renders a cart summary block for a lazy list: a title, delivery and payment rows that animate in
 * and out, the product subtotal and a computed total, then a separator. The two flags drive it.
 * paymentInList gates the payment row. Each flag also decides whether that method's price is
 * subtracted from the cart's total price. Base supplies the context used to format the subtotal.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Cart

import cz.belrorex.lekarna.R

import shared.Base
import shared.money
import shared.value

import ui.common.Separator
import ui.common.Text_BodyGrayDark
import ui.common.Text_HeadlineBlue
import ui.common.Text_Styled
import ui.theme.headlineBlue
import ui.theme.headlineGrayDark
import ui.theme.spacedBy8

@Composable
fun LazyItemScope.CartSummaryItem(
    cart: Cart,
    paymentInList: Boolean,
    deliveryInList: Boolean,
    base: Base
) {
    Column {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = spacedBy8
        ) {

            Text_HeadlineBlue(
                text = stringResource(id = R.string.cart_summary_title),
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // The delivery row depends only on a selected delivery; deliveryInList does not affect
            // its visibility.
            AnimatedVisibility(visible = cart.selectedDelivery != null) {
                CartDeliveryRow(cart, base)
            }
            // A null payment price counts as 0.0, so the row stays hidden for a free payment
            // method even when one is selected and paymentInList is true.
            AnimatedVisibility(
                visible = cart.selectedPayment != null && (cart.paymentPrice?.value
                    ?: 0.0) != 0.0 && paymentInList
            ) {
                CartPaymentRow(cart, base)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_BodyGrayDark(text = stringResource(id = R.string.cart_summary_total_product_price))
                Spacer(modifier = Modifier.weight(1f))
                // The subtotal is formatted through base.context, while the total below is built
                // by string concatenation.
                Text_Styled(
                    text = cart.productTotalPrice.priceOrZero().value(base.context),
                    style = headlineGrayDark
                )
            }
            // Delivery and payment prices shown elsewhere are left out of the total shown here
            val total =
                cart.totalPrice.value -
                        (if (!deliveryInList) (cart.selectedDelivery?.price?.value ?: 0.0) else 0.0) -
                        (if (!paymentInList) (cart.selectedPayment?.price?.value ?: 0.0) else 0.0)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_Styled(
                    text = stringResource(id = R.string.cart_summary_total_price),
                    style = headlineBlue
                )
                Spacer(modifier = Modifier.weight(1f))
                // Example: totalPrice 500, delivery price 79, deliveryInList false, paymentInList
                // true gives 500 − 79 − 0 = 421.
                Text_Styled(
                    text = "${total.money()} Kč",
                    style = headlineBlue
                )
            }
        }
        // The separator sits outside the padded column, so its width is not reduced by the 16 dp
        // horizontal padding.
        Separator()
    }
}
