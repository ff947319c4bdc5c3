/*
 * Draws one lazy-list item inviting the user to add a coupon: a row with an icon, a description
 * and a button, then a white separator below it inside the same Column. The class is itself a
 * composable function of LazyItemScope, so an instance can serve directly as list item content.
 * The cart and the callback are fixed when it is constructed.
 */
package ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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

import ui.common.BenuIcon
import ui.common.Butt
import ui.common.Separator
import ui.common.Text_BodyBlue
import ui.theme.blue
import ui.theme.spacedBy18
import ui.theme.white

/**
 * Lazy-list item offering coupon entry. The click passes the names of the cart's vouchers to
 * goToApplyCoupon, reading it when the click happens rather than when the item is composed.
 */
internal class CartDetailCouponItem(private val goToApplyCoupon: (List<String>) -> Unit, private val cart: Cart):
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        with(p1) {
            Column(Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp, horizontal =
                        16.dp),
                    horizontalArrangement = spacedBy18,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BenuIcon(R.drawable.ic_discount_coupon, tint = blue)
                    // weight(1f) gives the text all width left after the icon and the button, so
                    // long text wraps rather than crowding the button.
                    Text_BodyBlue(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.cart_add_coupon_description)
                    )
                    // A cart with no vouchers still triggers the callback, with an empty list.
                    Butt(
                        text = stringResource(R.string.cart_add_coupon_btn),
                        onClick = { goToApplyCoupon(cart.vouchers.map { it.name }) },
                    )
                }
            // Separator in white and 20.dp, set under the row, closing the item.
            Separator(white, 20.dp)
        }
        }
    }
}
