/*
 * Routes errors from the coupon input. An ApiError.WithMessage has its message text shown inline
 * on the code field, while every other error opens the error dialog instead.
 */
package ui.cart

import shared.ApiError
import shared.Base
import shared.UiMsg
import shared.showErrorDialog
import shared.text

import ui.common.Input

internal class CouponInputErrorHandler(
    val code: Input,
    val base: Base,
) : (UiMsg.ShowError) -> Unit {

    override fun invoke(msg: UiMsg.ShowError) {
        val err = msg.error
        if (err is ApiError.WithMessage) {
            code.error(err.message.text())
        } else {
            base.showErrorDialog(err)
        }
    }
}
