/*
 * Holds one composable lambda, created once in this object, that draws the discount-coupon icon
 * tinted green.
 */
package ui.cart

import androidx.compose.runtime.Composable
import cz.belrorex.lekarna.R
import ui.common.BenuIcon
import ui.theme.green

object CartCouponsComposableSingletons {
	val lambda1: @Composable () -> Unit =
		{
			BenuIcon(
				icon = R.drawable.ic_discount_coupon,
				tint = green
			)
		}
}
