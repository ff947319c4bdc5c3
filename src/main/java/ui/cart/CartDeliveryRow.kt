/*
 * Draws one full-width cart summary line, vertically centred, with a delivery label on the left
 * and the cart's delivery price on the right.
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
fun AnimatedVisibilityScope.CartDeliveryRow(cart: Cart, base: Base) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text_BodyGrayDark(stringResource(R.string.cart_summary_delivery))
        // The weighted spacer takes all leftover width, so the price sits against the right edge
        // whatever the label's length.
        Spacer(modifier = Modifier.weight(1f))
        // A null delivery price makes the safe-call chain yield null, so the zero-price string is
        // shown instead.
        Text_Styled(
            style = headlineGrayDark,
            text = cart.deliveryPrice?.priceOrZero()?.value(base.context)
                ?: stringResource(R.string.generic_price_zero)
        )
    }
}
