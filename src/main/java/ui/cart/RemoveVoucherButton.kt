/*
 * Composable that gives a BenuIconButton the cancel icon and a RemoveVoucherAction built from the
 * given voucher and inbox.
 */
package ui.cart

import androidx.compose.runtime.Composable
import core.CartVoucher
import cz.belrorex.lekarna.R
import java.util.UUID
import ui.common.BenuIconButton

class RemoveVoucherButton(
    private val voucher: CartVoucher,
    private val inbox: UUID,
) {
    @Composable
    fun Content() {
        BenuIconButton(R.drawable.ic_cancel, RemoveVoucherAction(voucher, inbox))
    }
}
