/*
 * Draws a green card summarising waiting orders, but only when the state yields a non-empty list
 * through contentOrNull; a null state, a null content value or an empty list draws nothing. A tap
 * on the card opens the order list when several orders wait, or that order's detail when exactly
 * one does. The card shows the formatted order count, plus the store name and address when there
 * is a single order.
 */
package ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import core.OrderId
import core.WaitingOrder
import cz.belrorex.lekarna.R
import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull
import shared.formatted
import shared.orders_plural
import shared.paddingH
import ui.common.BenuCard
import ui.common.BenuIcon
import ui.common.Text_Styled
import ui.theme.callout
import ui.theme.caption1
import ui.theme.green
import ui.theme.white

@Composable
internal fun AnimatedVisibilityScope.HomeSweetHomeWaitingContent(
    waitingOrder: GrState<ErrorWithMsg, List<WaitingOrder>>?,
    goToOrders: () -> Unit,
    goToOrderDetail: (OrderId) -> Unit
) {
    // takeIf turns an empty list into null, so no card appears for zero orders.
    waitingOrder?.contentOrNull?.takeIf { it.isNotEmpty() }?.let { list ->
        BenuCard(
            modifier = Modifier
                .paddingH(16.dp, bottom = 24.dp)
                .height(56.dp)
                .fillMaxWidth(),
            onClick = {
                if (list.size > 1) {
                    // With two or more orders, for example three, no single detail can be chosen,
                    // so the whole list opens.
                    goToOrders()
                } else {
                    // first() cannot throw here because the list was checked to be non-empty, and
                    // with one order it is the only element.
                    goToOrderDetail(OrderId(list.first().id))
                }

            },
            background = green,
            shadowColor = green
        ) {
            // SpaceBetween keeps the text column at the start of the row and the arrow at the end,
            // both vertically centred in the 56dp card.
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The count passed in is the list size, for example 1 for a single waiting
                    // order.
                    Text(
                        text = orders_plural.formatted(list.size, true),
                        style = callout.copy(color = white)
                    )
                    // Store details are shown only for a single waiting order
                    if (list.size == 1) {
                        // The store name and address are joined with a comma and a space, and
                        // shown in white at 70% opacity.
                        Text_Styled(
                            list.first().storeName + ", " + list.first().storeAddress,
                            style = caption1.copy(color = Color.White.copy(alpha = 0.7f))
                        )
                    }
                }
                // The arrow is tinted white to match the text on the green background.
                BenuIcon(icon = R.drawable.ic_arrow_right, tint = white)
            }
        }
    }
}
