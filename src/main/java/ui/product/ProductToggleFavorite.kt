/*
 * Sends a favorite-toggle message for this product, tagged with the screen inbox id.
 */
package ui.product

import app.send
import core.Like
import core.Product
import core.ProductMsg
import java.util.UUID

class ProductToggleFavorite(
    private val product: Product,
    private val liked: Boolean?,
    private val inbox: UUID,
) : () -> Unit {

    override fun invoke() {
        // Inverts liked, or the product's favorite flag when liked is null. For example,
        // liked=null and isFavorite=true give isLiked=false.
        val msg = ProductMsg.ToggleFavorite(
            like = Like(
                productId = product.base.id,
                isLiked = (liked ?: product.isFavorite) != true,
            ),
            screen = inbox
        )
        send(
            msg = msg
        )
    }
}
