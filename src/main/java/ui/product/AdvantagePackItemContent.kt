/*
 * Renders one advantage pack as a white rounded card with three parts: the shared product header,
 * a centered price block, and the shared cart buttons. Every value comes in through the
 * constructor, so the composable keeps no state of its own and only reads these fields. A null
 * quantity is shown and passed on as 0.
 */
package ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.AdvantagePack
import core.CartAction
import core.CartItemId
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.Base
import shared.StableList
import shared.value
import ui.common.Text_Styled
import ui.theme.blue
import ui.theme.callout
import ui.theme.caption1GrayDark
import ui.theme.rounded16
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.white

class AdvantagePackItemContent(
    private val product: AdvantagePack,
    private val quantity: Int?,
    private val cartAction: CartAction?,
    private val inbox: UUID,
    private val cartProductId: CartItemId?,
    private val base: Base,
) {

    /**
     * Declared as a BoxScope extension, so it can only be called inside a Box content lambda.
     */
    @Composable
    fun BoxScope.Content() {
        // The background is drawn with the rounded shape before clipping, so child content such as
        // the header image is also cut to that outline.
        Column(
            modifier = Modifier
                .background(white, rounded16)
                .clip(rounded16),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = spacedBy8,
        ) {
            // Arguments are positional. The null, the empty list and the true flag are fixed for
            // packs, and a missing quantity becomes 0.
            ProductItemHeader(
                product.image,
                null,
                StableList(emptyList()),
                true,
                quantity ?: 0,
                product.base.name,
                product.discount,
            )

            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = spacedBy4,
            ) {
                // Both prices are formatted values that are turned into text with the base context
                // before display.
                Text_Styled(
                    product.base.price.formatted().value(base.context),
                    callout.copy(color = blue),
                )
                Text_Styled(
                    stringResource(
                        R.string.product_detail_advantage_pack_unit_price,
                        product.unitPrice.formatted().value(base.context),
                    ),
                    caption1GrayDark,
                )
            }

            // Receives the same zero-defaulted quantity as the header, together with the screen
            // inbox id and the cart item id.
            ProductItemButtons(
                product.base,
                cartAction,
                inbox,
                cartProductId,
                quantity ?: 0,
                true,
            )
        }
    }
}
