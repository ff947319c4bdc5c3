/*
 * Adds one coupon row per loaded coupon to a lazy list, then a paging item for the next page. Each
 * row's flags come from shared state: the code marked as failed, the voucher currently being
 * applied, and the cart's entries. Tapping a row records its code as selected, clears the error,
 * and sends an apply-coupon message carrying the coupon inbox.
 */
package ui.cart

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

import app.send

import core.CartMsg
import core.Coupon
import core.Voucher

import java.util.UUID

import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged
import shared.pagingItem

import ui.home.CouponItem

class CouponListContent(
    private val coupons: GrState<ErrorWithMsg, Paged<List<Coupon>>>,
    private val error: MutableState<String?>,
    private val loading: Voucher?,
    private val alreadyInCart: List<String>,
    private val selected: MutableState<String>,
    private val couponInbox: UUID
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        return with(lazyColumn) {
            // Precondition: coupons must already be Content. Any other state fails this cast at
            // runtime.
            with(coupons as Content) {
                val coupons = value.data
                items(coupons) { coupon ->
                    with(coupon) {
                        CouponItem(
                            this,
                            shimmer = false,
                            applicable = true,
                            isError = code == error.value,
                            isLoading = code == loading?.code,
                            // Already applied when the cart lists the coupon's name or an entry containing its code
                            isSelected = alreadyInCart.contains(name) || alreadyInCart.any {
                                it.contains(code)
                            }
                        ) {
                            // The error is cleared before sending, so a row marked as failed
                            // earlier loses that mark.
                            selected.value = code
                            error.value = null
                            send(CartMsg.ApplyCoupon(Voucher(code), couponInbox))
                        }
                    }
                }

                lazyColumn.pagingItem(value.next)
            }
        }
    }
}
