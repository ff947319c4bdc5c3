/*
 * Renders the add-coupon screen body: a code input with a scanner button, a submit button, and a
 * coupon list below them whose form depends on the coupons selector's state. Submitting passes the
 * typed code, the codes already in the cart and the loaded coupon data to addCoupon along with
 * inputInbox. The list receives couponInbox and shares the loading, error and selected states with
 * the caller.
 */
package ui.cart

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.HomeMsg
import core.Voucher

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Content
import shared.Failure
import shared.GrState
import shared.Loading
import shared.SendEffect
import shared.contentOrNull
import shared.select
import shared.sensitive

import ui.common.Input
import ui.common.InputField
import ui.common.SubmitButton
import ui.theme.spacedBy16

@Composable
internal fun ColumnScope.AddCouponScreenContent(
    inputInbox: UUID,
    couponInbox: UUID,
    loading: Voucher?,
    error: MutableState<String?>,
    alreadyInCart: List<String>,
    selected: MutableState<String>,
    goToScanner: () -> Unit,
    code: Input
) {

    val coupons = select(CouponsSelector)

    // The field is disabled whenever any voucher request is pending, meaning loading is non-null,
    // not only one for this code.
    InputField(
        modifier = Modifier.sensitive(),
        label = stringResource(R.string.cart_add_coupon_input_label),
        startIcon = { ScannerIconButton(goToScanner) },
        endIcon = CartCouponsComposableSingletons.lambda1,
        enabled = loading == null,
        input = code
    )

    SubmitButton(
        text = stringResource(R.string.cart_add_coupon_submit_btn),
        loading = loading?.code == code(),
        enabled = code().isNotEmpty(),
        onClick = { addCoupon(code(), alreadyInCart, coupons?.contentOrNull?.data.orEmpty(), inputInbox) }
    )

    // Failure draws nothing and Loading draws a placeholder list. A null result draws no list and
    // sends HomeMsg.GetDiscountCoupons instead.
    when (coupons) {
        is Failure -> Unit
        is Loading -> LazyColumn(
            verticalArrangement = spacedBy16,
            contentPadding = PaddingValues(top = 8.dp, bottom = 16.dp),
            content = MockCouponListContent()
        )

        is Content -> LazyColumn(
            verticalArrangement = spacedBy16,
            contentPadding = PaddingValues(top = 8.dp, bottom = 16.dp),
            content = CouponListContent(
                coupons = coupons,
                loading = loading,
                error = error,
                alreadyInCart = alreadyInCart,
                selected = selected,
                couponInbox = couponInbox,
            )
        )

        null -> SendEffect(HomeMsg.GetDiscountCoupons)
    }
}
