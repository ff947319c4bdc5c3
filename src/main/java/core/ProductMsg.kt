/*
 * Defines the closed set of product messages, each a BaseMsg, so a when over ProductMsg can be
 * exhaustive without an else branch.
 */
package core

import java.util.UUID

import shared.BaseMsg

sealed interface ProductMsg : BaseMsg {
    data class ToggleFavorite(val like: Like, val screen: UUID?) : ProductMsg
    object GetFavorites : ProductMsg
    data class DownloadLeaflet(val pdf: String, val name: String, val id: ProductId, val screen: UUID) :
        ProductMsg

    data class GetProductDetail(val id: ProductId) : ProductMsg
}
