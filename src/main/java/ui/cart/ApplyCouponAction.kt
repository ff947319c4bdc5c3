package ui.cart

import core.Cart

/**
 * Navigates to the apply coupon screen with the names of the cart's vouchers.
 *
 * @param goToApplyCoupon navigates to the apply coupon screen
 * @param cart current cart, used for reading its vouchers
 */
internal class ApplyCouponAction(
    private val goToApplyCoupon: (List<String>) -> Unit,
    private val cart: Cart
) : () -> Unit {
    override fun invoke() {
        // Voucher names are read on each call; with no vouchers an empty list is passed.
        goToApplyCoupon(cart.vouchers.map { it.name })
    }
}
