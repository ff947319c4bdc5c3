/*
 * Fills a lazy list with rows from the debug mock coupons. Each row is drawn shimmering, not
 * applicable, unselected and without error or loading marks. Its click handler is empty, so
 * tapping a row changes no state and sends no message.
 */
package ui.cart

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import debug.mockCoupons

import ui.home.CouponItem

class MockCouponListContent : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        return with(lazyColumn) {
            items(mockCoupons) { coupon ->
                CouponItem(
                    coupon = coupon,
                    shimmer = true,
                    applicable = false,
                    isError = false,
                    isLoading = false,
                    isSelected = false
                ) { }
            }
        }
    }
}
