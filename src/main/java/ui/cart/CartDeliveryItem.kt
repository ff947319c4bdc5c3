/*
 * Renders the cart's delivery-method section as a lazy-list item. A tappable header flips the
 * shared collapsedDelivery state and rotates its chevron to match. While collapsed, the section
 * shows a summary of the cart's selected delivery with a badge. While expanded, it shows the
 * delivery options, built from the constructor's state, selection, inbox, base and navigation
 * callbacks. Because the caller owns collapsedDelivery, the caller can also open or close the
 * section.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import core.Cart
import core.DeliveryId
import core.DeliveryOption
import cz.belrorex.lekarna.R
import java.util.UUID
import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.paddingH
import ui.common.BenuIcon
import ui.common.Separator
import ui.common.Text_BodyGrayDark
import ui.common.Text_HeadlineBlue
import ui.theme.blue
import ui.theme.caption2
import ui.theme.green
import ui.theme.greenDark
import ui.theme.greenLight
import ui.theme.grayLight
import ui.theme.spacedBy8

/**
 * Holds the inputs for one render; the collapse flag is the only state this class writes.
 */
internal class CartDeliveryItem(
    private val collapsedDelivery: MutableState<Boolean>,
    private val cart: Cart,
    private val delivery: GrState<ErrorWithMsg, List<DeliveryOption>?>,
    private val selectedDelivery: DeliveryId?,
    private val goToSelectTime: () -> Unit,
    private val goToSelectBranch: (id: String, name: String) -> Unit,
    private val inbox: UUID,
    private val base: Base,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column {
            // Tapping anywhere on the header row toggles collapsedDelivery, which drives the
            // chevron, the summary and the options panel together.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { collapsedDelivery.value = !collapsedDelivery.value }
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text_HeadlineBlue(stringResource(id = R.string.cart_delivery_method_title))
                Spacer(modifier = Modifier.weight(1f))
                // The chevron points at 0° when collapsed and -180° when expanded;
                // animateFloatAsState tweens between them on each toggle instead of snapping.
                val rotation = animateFloatAsState(targetValue = if (collapsedDelivery.value) 0f else -180f)
                BenuIcon(
                    icon = R.drawable.ic_chevron_down,
                    modifier = Modifier.graphicsLayer { rotationZ = rotation.value },
                    tint = green
                )
            }
            // Summary of the chosen delivery, shown while the section is collapsed
            if (cart.selectedDelivery != null && collapsedDelivery.value)
                // The summary needs both a selected delivery and a collapsed section; expanding
                // the section hides it.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Row(
                            horizontalArrangement = spacedBy8,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The enclosing check guarantees a non-null selection here, so its
                            // fields are read without null handling.
                            val item = cart.selectedDelivery
                            // The delivery logo is drawn at 35 dp wide only when an image is
                            // present; without one, the text starts the row.
                            item.image?.let {
                                AsyncImage(
                                    model = it,
                                    contentDescription = "",
                                    modifier = Modifier.width(35.dp)
                                )
                            }
                            // When a parent name exists it becomes the first line and the
                            // delivery's own name moves below it; otherwise only the name is
                            // shown.
                            Text_BodyGrayDark(text = item.parentName ?: item.name, maxLines = 3)
                        }
                        cart.selectedDelivery.parentName?.let {_->
                            Text_BodyGrayDark(text = cart.selectedDelivery.name, maxLines = 3)
                        }
                    }
                    // The cart's isOtc flag picks the badge: the reservation label in light and
                    // dark green, or else the order label in light gray and blue.
                    if (cart.isOtc)
                        Text(
                            text = stringResource(id = R.string.cart_delivery_reservation),
                            modifier = Modifier
                                .badge(greenLight, CircleShape),
                            style = caption2.copy(color = greenDark)
                        )
                    else
                        Text(
                            text = stringResource(id = R.string.cart_delivery_order),
                            modifier = Modifier
                                .badge(grayLight, CircleShape),
                            style = caption2.copy(color = blue)
                        )
                }
            // The options panel is the inverse of the summary: it animates in only while the
            // section is expanded.
            AnimatedVisibility(
                visible = !collapsedDelivery.value
            ) {
                DeliveryOptionsContent(
                    delivery = delivery,
                    selectedDelivery = selectedDelivery,
                    goToSelectTime = goToSelectTime,
                    goToSelectBranch = goToSelectBranch,
                    inbox = inbox,
                    base = base
                )
            }

            // The separator is drawn in every state, so the section stays divided from the next
            // list item.
            Separator()
        }
    }
}
