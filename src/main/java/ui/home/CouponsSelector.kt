/*
 * Reduces the coupons load state to at most the first five coupons in order, passing Loading and
 * Failure through unchanged.
 */
package ui.home

import core.AppState
import core.Coupon

import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading

object CouponsSelector : (AppState) -> GrState<ErrorWithMsg, List<Coupon>>? {
    override fun invoke(state: AppState): GrState<ErrorWithMsg, List<Coupon>>? {
        // A missing state yields null; with eight coupons loaded, Content keeps only the first
        // five.
        return state.coupons.let { res ->
            when (res) {
                null -> null
                is Content -> Content(res.value.data.take(5), res.update)
                is Loading, is Failure -> res as GrState<ErrorWithMsg, List<Coupon>>
            }
        }
    }
}
