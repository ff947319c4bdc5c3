/*
 * Sends a cart apply-coupon message that wraps the input's current text as a voucher and carries
 * the given inbox id.
 */
package ui.cart

import app.send

import core.CartMsg
import core.Voucher

import java.util.UUID

import ui.common.Input

class ApplyCouponCodeAction(
    private val code: Input,
    private val inbox: UUID
) : () -> Unit {
    override fun invoke() {
        send(CartMsg.ApplyCoupon(Voucher(code()), inbox))
    }
}
