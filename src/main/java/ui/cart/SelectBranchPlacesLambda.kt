/*
 * Selector that looks up the delivery-places state stored in AppState under one PlaceQuery key,
 * giving null when that key has no entry.
 */
package ui.cart

import core.AppState
import core.DeliveryPlace
import core.PlaceQuery
import shared.ErrorWithMsg
import shared.GrState
import shared.Paged

internal class SelectBranchPlacesLambda(val key: PlaceQuery) :
    Function1<AppState, GrState<ErrorWithMsg, Paged<List<DeliveryPlace>>>?> {
    override fun invoke(select: AppState): GrState<ErrorWithMsg, Paged<List<DeliveryPlace>>>? =
        select.cartDeliveryPlaces[key]
}
