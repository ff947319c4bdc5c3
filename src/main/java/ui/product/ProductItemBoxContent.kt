/*
 * Draws one product card inside a Box as a white rounded column: a header with image, discount,
 * badges and availability, a row with rating and a heart toggle, the name capped at three lines,
 * the old and current price, and the cart buttons. Everything shown comes from the constructor
 * parameters; the card keeps no state of its own. A passed-in liked value overrides the product's
 * own favorite flag. A null cart quantity is treated as zero wherever it is used.
 */
package ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import core.CartAction
import core.CartItemId
import core.Product

import cz.belrorex.lekarna.R

import java.util.UUID

import shared.Base
import shared.paddingH
import shared.value

import ui.common.BenuImage
import ui.common.Text_Styled
import ui.common.Text_SubheadlineBlue
import ui.theme.footnoteBlue
import ui.theme.rounded16
import ui.theme.spacedBy4
import ui.theme.subheadline
import ui.theme.white

/**
 * quantity, cartAction, cartProductId and liked may each be null; inbox is the UUID handed both to
 * the favorite toggle and to the cart buttons, and base supplies the context used to resolve the
 * price text.
 */
class ProductItemBoxContent(private val product: Product, private val quantity: Int?, private val cartAction: CartAction?, private val inbox: UUID, private val cartProductId: CartItemId?, private val liked: Boolean?, private val base: Base) {
    @Composable
    operator fun BoxScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.background(color = white, shape = rounded16)
        ) {

            // A null quantity becomes 0, so the header always gets a count; for example, a product
            // with no quantity passes inCart = 0.
            ProductItemHeader(image = product.image, discount = product.discount, badges = product.badges, isAvailable = product.isAvailable, inCart = quantity ?: 0)

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 2.dp)
            ) {
                // The rating is drawn only when the product has one; without it the weighted
                // spacer alone pushes the heart to the right edge.
                product.rating?.let {
                    Rating(stars = it)
                }
                Spacer(modifier = Modifier.weight(1f))
                // The heart appears only when isFavorite is non-null, so a product without that
                // field gets no toggle even if liked is set.
                product.isFavorite?.let {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .clickable(onClick = ProductToggleFavorite(
                                product = product,
                                liked = liked,
                                inbox = inbox
                            )),
                        contentAlignment = Alignment.Center
                    ) {
                        // liked takes priority over isFavorite: liked = false with isFavorite =
                        // true draws the empty heart, while liked = null falls back to isFavorite.
                        BenuImage(
                            image = if ((liked ?: product.isFavorite) == true) R.drawable.ic_heart_full else R.drawable.ic_heart
                        )
                    }
                }
            }
            Text_Styled(
                text = product.base.name,
                style = footnoteBlue,
                modifier = Modifier.paddingH(12.dp, 8.dp),
                maxLines = 3
            )

            Row(
                horizontalArrangement = spacedBy4,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.paddingH(12.dp, 4.dp, 8.dp)
            ) {
                // The struck-through grey old price is shown only when priceOld exists, and it
                // comes before the current price.
                product.priceOld?.let {
                    Text(
                        text = it,
                        style = subheadline.copy(
                            color = Color.Gray,
                            textDecoration = TextDecoration.LineThrough
                        )
                    )
                }

                // The price is formatted first, then resolved to a string with the context from
                // base.
                Text_SubheadlineBlue(
                    text = product.base.price.formatted().value(base.context)
                )
            }

            // The buttons get the same zero-defaulted quantity as the header, along with the
            // product's base data and its availability.
            ProductItemButtons(
                product = product.base,
                cartAction = cartAction,
                inbox = inbox,
                cartItemId = cartProductId,
                cartQuantity = quantity ?: 0,
                isAvailable = product.isAvailable
            )
        }
    }
}
