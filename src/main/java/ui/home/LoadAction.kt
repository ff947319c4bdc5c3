/*
 * Sends the home screen's load messages, adding waiting-order, coupon and profile requests only
 * when the session holds Content.
 */
package ui.home

import app.appState
import app.send

import core.AppState
import core.CartMsg
import core.CategoryKey
import core.HomeMsg
import core.SearchMsg
import core.SessionMsg

import shared.isContent

class LoadAction(
    private val bestsellerId: CategoryKey,
    private val newestId: CategoryKey,
) : () -> Unit {
    override fun invoke() {
        // The session is checked once per call, so user-specific data needs another invoke after
        // login.
        val isLoggedIn = appState.value().session.isContent
        if (isLoggedIn) {
            send(HomeMsg.WaitingOrder)
            send(HomeMsg.GetDiscountCoupons)
            send(SessionMsg.GetProfile())
        }
        send(HomeMsg.GetBannersAndCategories)
        send(SearchMsg.GetProducts(bestsellerId, true))
        send(SearchMsg.GetProducts(newestId, true))
        send(CartMsg.LoadCart)
        send(CartMsg.DeliveryOptions)
    }
}
