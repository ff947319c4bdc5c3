/*
 * Opens coupon detail for a tapped coupon, passing its id, name, code, percentage and validity
 * text. Taps are ignored while the coupon list state is loading.
 */
package ui.home

import core.Coupon

import kotlin.jvm.internal.Lambda

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.isLoading
import shared.value

internal class CouponClick(private val coupons: GrState<ErrorWithMsg, List<Coupon>>?,
                          private val goToCouponDetail: (String, String, String, String, String) -> Unit,
                          private val coupon: Coupon,
                          private val base: Base) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // detailValidity is turned into a string with the current context at tap time, not when
        // the card is built.
        if (!coupons.isLoading) goToCouponDetail(
            coupon.id,
            coupon.name,
            coupon.code,
            coupon.percentage,
            coupon.detailValidity.value(base.context)
        )
    }
}
