/*
 * Returns the state's cart action when it is a Voucher, otherwise null.
 */
package ui.cart

import core.AppState
import core.Voucher

internal val cartVoucherSelector: (core.AppState) -> Voucher? = { state ->
    val action = state.cartAction
    if (action is Voucher) action else null
}
