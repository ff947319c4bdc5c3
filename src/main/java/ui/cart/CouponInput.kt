package ui.cart

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.send
import core.CartMsg
import core.Coupon
import core.Voucher
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.sensitive
import ui.common.Done
import ui.common.Input
import ui.common.InputField
import ui.common.SubmitButton

/**
 * Coupon code field with the scanner button; the keyboard's Done applies the typed code, with
 * replies going to inbox.
 */
@Composable
internal fun CouponInput(input: Input, inbox: UUID, readOnly: Boolean, error: String?, onScanClick: () -> Unit) = InputField(
    modifier = Modifier.sensitive(),
    value = input(),
    onValueChange = { input(it) },
    label = stringResource(R.string.cart_add_coupon_input_label),
    error = error,
    startIcon = { ScannerIconButton(onScanClick) },
    endIcon = CartCouponsComposableSingletons.lambda1,
    readOnly = readOnly,
    action = Done(ApplyCouponCodeAction(input, inbox)),
)

@Composable
internal fun AddCouponButton(loading: Boolean, enabled: Boolean, onClick: () -> Unit) = SubmitButton(
    text = stringResource(R.string.cart_add_coupon_submit_btn),
    loading = loading,
    enabled = enabled,
    onClick = onClick,
)

/**
 * Applies code to the cart; the code of a listed coupon already among the cart's vouchers (named in alreadyInCart)
 * is not sent again.
 */
internal fun addCoupon(code: String, alreadyInCart: List<String>, coupons: List<Coupon>, inbox: UUID) {
    val codesInCart = coupons.filter { it.name in alreadyInCart }.map { it.code }
    if (codesInCart.none { it == code }) send(CartMsg.ApplyCoupon(Voucher(code), inbox))
}
