/*
 * Messages handled by updateHome; the deep link one carries an alias and reply inbox.
 */
package core

import java.util.UUID
import shared.BaseMsg

sealed interface HomeMsg : BaseMsg {
    object GetBannersAndCategories : HomeMsg

    object GetDiscountCoupons : HomeMsg

    object WaitingOrder : HomeMsg

    data class GetDeeplinkRouter(val slug: String, val inbox: UUID) : HomeMsg

}
