/*
 * Sends a ToggleFavorite message through the app-wide send function instead of navigating,
 * carrying the requested like state and the inbox UUID as the screen.
 */
package ui.product

import app.send

import core.Like
import core.ProductDetail
import core.ProductMsg

import java.util.UUID

/**
 * User toggled the favorite heart. Forward the new state without navigating.
 */
class FavoriteToggleClick : Function0<Unit> {
    constructor(detail: ProductDetail, liked: Boolean, inbox: UUID) : super() {
        this.detail = detail
        this.liked = liked
        this.inbox = inbox
    }

    private val detail: ProductDetail

    private val liked: Boolean

    private val inbox: UUID

    override fun invoke() {
        // isLiked is the inverse of the captured flag, so liked true sends false.
        send(
            ProductMsg.ToggleFavorite(
                like = Like(
                    productId = this.detail.base.id,
                    isLiked = this.liked.not()
                ),
                screen = this.inbox
            )
        )
    }
}
