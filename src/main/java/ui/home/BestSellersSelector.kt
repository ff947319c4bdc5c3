/*
 * Narrows the product-list entry stored under one category key to a load state over just its
 * products, keeping Content's update value.
 */
package ui.home

import core.AppState
import core.CategoryKey
import core.Product

import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading

class BestSellersSelector(
    private val bestsellerId: CategoryKey,
) : (AppState) -> GrState<ErrorWithMsg, List<Product>>? {

    override fun invoke(state: AppState): GrState<ErrorWithMsg, List<Product>>? {
        return state.productList[bestsellerId].let { res ->
            when (res) {
                // A key absent from the map yields null, which is distinct from Loading.
                null -> null
                is Content -> Content(res.value.data.products, res.update)
                is Loading, is Failure -> res as GrState<ErrorWithMsg, List<Product>>
            }
        }
    }
}
