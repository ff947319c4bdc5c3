/*
 * Returns the app state's coupon list state as it is, or null when the state holds none.
 */
package ui.cart

import core.AppState
import core.Coupon

import shared.ErrorWithMsg
import shared.GrState
import shared.Paged

object CouponsSelector : (AppState) -> GrState<ErrorWithMsg, Paged<List<Coupon>>>? {
    override fun invoke(state: AppState): GrState<ErrorWithMsg, Paged<List<Coupon>>>? {
        return state.coupons
    }
}
