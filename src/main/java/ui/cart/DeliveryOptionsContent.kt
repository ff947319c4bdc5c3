/*
 * Draws the cart's delivery choices from a load state: placeholder rows while loading, an error
 * banner on failure, and one radio row per option once content arrives. Each row's click goes to a
 * SelectDeliveryAction built from the option, the two navigation callbacks and the inbox.
 * Selection is shown by comparing each option's id with selectedDelivery, so the highlighted row
 * follows whatever the caller passes in.
 */
package ui.cart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import core.DeliveryId
import core.DeliveryOption
import java.util.UUID
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.paddingH
import shared.value
import ui.common.BenuRadioButton
import ui.common.BenuTopError
import ui.common.Text_BodyBlue
import ui.common.Text_HeadlineBlue
import ui.theme.spacedBy8

/**
 * The cart's delivery options, drawn like its payment options; a disabled option cannot be picked.
 */
@Composable
internal fun AnimatedVisibilityScope.DeliveryOptionsContent(
    delivery: GrState<ErrorWithMsg, List<DeliveryOption>?>,
    selectedDelivery: DeliveryId?,
    goToSelectTime: () -> Unit,
    goToSelectBranch: (id: String, name: String) -> Unit,
    inbox: UUID,
    base: Base,
) {
    when (delivery) {
        is Loading -> Column {
            // Five unselected rows with no-op clicks keep the panel's height steady while options
            // load.
            repeat(5) {
                BenuRadioButton(
                    selected = false,
                    modifier = Modifier.paddingH(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    onClick = {}
                ) {}
            }
        }

        is Failure -> BenuTopError(delivery.value)
        is Content -> Column {
            // Content may hold null; orEmpty turns that into an empty list, so nothing is drawn
            // instead of failing.
            delivery.value.orEmpty().forEach { option ->
                BenuRadioButton(
                    onClick = SelectDeliveryAction(option, goToSelectTime, goToSelectBranch, inbox),
                    modifier = Modifier.padding(vertical = 12.dp, horizontal = 16.dp),
                    selected = selectedDelivery == option.id,
                    enabled = !option.isDisabled,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
                        horizontalArrangement = spacedBy8,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Options without an image get no icon slot at all.
                        option.image?.let {
                            AsyncImage(model = it, contentDescription = "", modifier = Modifier.width(35.dp))
                        }
                        // The name takes the spare width and wraps up to 3 lines, keeping the
                        // price at the row's end.
                        Text_BodyBlue(option.name, modifier = Modifier.weight(1f), maxLines = 3)
                        // The price text comes from price.priceOrFree(), turned into a string with
                        // base.context.
                        Text_HeadlineBlue(option.price.priceOrFree().value(base.context))
                    }
                }
            }
        }
    }
}
