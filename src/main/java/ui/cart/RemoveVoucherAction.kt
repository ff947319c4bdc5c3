/*
 * Removes a voucher by posting a RemoveProduct message with the voucher id, a null base and a
 * quantity of zero.
 */
package ui.cart

import app.send
import core.CartMsg
import core.CartVoucher
import java.util.UUID

class RemoveVoucherAction(
    private val voucher: CartVoucher,
    private val inbox: UUID,
) : () -> Unit {
    override fun invoke() = send(
        CartMsg.RemoveProduct(voucher.id, null, 0, inbox)
    )
}
