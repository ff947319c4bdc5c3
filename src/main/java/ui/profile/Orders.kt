/*
 * Renders an order history screen from the orders state read through select. When nothing has been
 * requested yet it sends OrderMsg.GetOrders. After that it shows a shimmer placeholder, a failure
 * view, an empty-state message or a paged list of order cards, depending on that state.
 * Pull-to-refresh sends the same message again, and tapping a card or its QR button passes the
 * order id to goToDetail. The list ends with pagingItem, which gets the paging value taken from
 * the loaded content.
 */
package ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.send
import core.OrderId
import core.OrderMsg
import cz.belrorex.lekarna.R
import shared.Content
import shared.Failure
import shared.Loading
import shared.PullToRefresh
import shared.SendEffect
import shared.base
import shared.horizontalScroll
import shared.isUpdateRunning
import shared.pagingItem
import shared.select
import shared.sensitive
import shared.text
import shared.value
import shared.verticalScroll
import ui.common.BenuCard
import ui.common.BenuFailure
import ui.common.ColumnToolbar
import ui.common.MessageScreen
import ui.common.RemoteImage
import ui.common.SubmitButton
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_HeadlineBlue
import ui.common.shimmer
import ui.theme.calloutGreen
import ui.theme.green
import ui.theme.greenLight
import ui.theme.grayLight
import ui.theme.spacedBy16
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.white

/**
 * The screen does not load data itself; it reacts to the orders state and only dispatches messages
 * through SendEffect and send, so every transition between branches comes from whatever handles
 * OrderMsg.GetOrders.
 */
@Composable
fun OrderHistory(
    goToDetail: (OrderId) -> Unit,
    goToCategories: () -> Unit,
) = base {
    ColumnToolbar(stringResource(R.string.order_history_title), scrollable = false) {
        // A null state is read as not yet requested, so SendEffect issues GetOrders; the Loading,
        // Failure and Content branches then render whatever state follows.
        when (val orders = select { orders }) {
            null -> SendEffect(OrderMsg.GetOrders)
            is Loading -> OrderHistoryLoading()
            is Failure -> BenuFailure(orders.value, text("Nepodařilo se načíst seznam objednávek. Zkuste to znovu."))
            is Content -> {
                // The content value destructures into the loaded orders and next, which is only
                // used by pagingItem at the end of the list.
                val (items, next) = orders.value
                when {
                    // An empty list replaces the whole list with a message screen whose button
                    // calls goToCategories; this branch has no PullToRefresh, so the user cannot
                    // refresh from it.
                    items.isEmpty() -> MessageScreen(
                        image = R.drawable.img_orders,
                        title = stringResource(R.string.order_history_empty_list_title),
                        message = stringResource(R.string.order_history_empty_list_desc),
                        actionText = stringResource(R.string.order_history_empty_list_button),
                        onClick = goToCategories,
                    )

                    else -> PullToRefresh(
                        isRefreshing = orders.isUpdateRunning,
                        onRefresh = { send(OrderMsg.GetOrders) },
                    ) {
                        // Built once outside the LazyColumn so every product image shares it: a
                        // 64dp square with 4dp end padding, which leaves each image 60dp of
                        // drawing width.
                        val imageModifier = Modifier.size(64.dp).padding(end = 4.dp)
                        LazyColumn(
                            verticalArrangement = spacedBy8,
                        ) {
                            // Keys come from id.value, so cards keep their state when a refresh or
                            // a new page changes the list; Compose's LazyColumn rejects duplicate
                            // keys, so ids must be unique across all loaded pages.
                            items(items = items, key = { it.id.value }) { item ->
                                BenuCard(
                                    modifier = Modifier.fillMaxWidth(),
                                    onClick = { goToDetail(item.id) },
                                    shape = RectangleShape,
                                ) {
                                    Column(
                                        modifier = Modifier.padding(16.dp),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        Text(
                                            modifier = Modifier.padding(bottom = 8.dp),
                                            text = item.status,
                                            style = calloutGreen,
                                        )
                                        // The pickup line appears only when a store address is
                                        // present, and it may wrap to 10 lines so long addresses
                                        // are not cut short.
                                        if (item.storeAddress != null) {
                                            Text_FootnoteGrayDark(
                                                modifier = Modifier.fillMaxWidth().padding(end = 8.dp),
                                                text = stringResource(R.string.order_history_item_pickup, item.storeAddress),
                                                maxLines = 10,
                                            )
                                        }
                                        // Both footnotes are read through value(context), which
                                        // turns createdAt and orderNumber into display strings.
                                        Text_FootnoteGrayDark(
                                            modifier = Modifier.padding(top = 4.dp),
                                            text = item.createdAt.value(context),
                                        )
                                        Text_FootnoteGrayDark(
                                            modifier = Modifier.padding(top = 4.dp).sensitive(),
                                            text = item.orderNumber.value(context),
                                        )
                                        // The QR button opens the same detail destination as
                                        // tapping the card; it is shown only when availableQr is
                                        // true.
                                        if (item.availableQr) SubmitButton(
                                            modifier = Modifier.padding(top = 16.dp),
                                            text = "Zobrazit QR kód",
                                            backgroundColor = greenLight,
                                            contentColor = green,
                                            onClick = { goToDetail(item.id) },
                                        )
                                        Divider(
                                            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                            color = grayLight,
                                        )
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            // weight(1f) gives the image strip all the row width
                                            // left after the price, so a long list of images
                                            // scrolls sideways instead of pushing the price off
                                            // the card.
                                            Box(
                                                modifier = Modifier.weight(1f),
                                                contentAlignment = Alignment.TopStart,
                                            ) {
                                                Row(
                                                    modifier = Modifier.horizontalScroll(),
                                                    horizontalArrangement = spacedBy4,
                                                    verticalAlignment = Alignment.Top,
                                                ) {
                                                    item.productImages.forEach {
                                                        RemoteImage(
                                                            url = it,
                                                            modifier = imageModifier,
                                                            fallbackResId = R.drawable.ic_benu_fallback,
                                                            contentScale = ContentScale.Fit,
                                                        )
                                                    }
                                                }
                                                // Declared after the image Row, so it draws on top
                                                // of it at the end edge; at 40dp by 64dp it covers
                                                // the full height of the 64dp images.
                                                Box(
                                                    modifier = Modifier
                                                        .background(whiteGradient)
                                                        .size(40.dp, 64.dp)
                                                        .align(Alignment.CenterEnd),
                                                )
                                            }
                                            // The 32dp start padding keeps the price clear of the
                                            // fading end of the image strip.
                                            Text_HeadlineBlue(
                                                modifier = Modifier.padding(start = 32.dp),
                                                text = item.price,
                                            )
                                        }
                                    }
                                }
                            }
                            // Appended after the order cards as the last list slot, with the next
                            // value from the loaded content.
                            pagingItem(next)
                        }
                    }
                }
            }
        }
    }
}

// Fades the scrollable product images out towards the price
private val whiteGradient = Brush.horizontalGradient(listOf(Color.Transparent, white))

/**
 * Placeholder shown for the Loading state, laid out with the same 16dp padding as the card content
 * so the shimmer blocks sit where cards will appear.
 */
@Composable
fun OrderHistoryLoading() = Column(
    modifier = Modifier.verticalScroll().padding(16.dp),
    verticalArrangement = spacedBy16,
    horizontalAlignment = Alignment.Start,
) {
    // Five blocks of 210dp with 16dp gaps take 5 × 210 + 4 × 16 = 1114dp, plus 32dp of padding;
    // that is why the column is wrapped in verticalScroll.
    repeat(5) {
        Box(Modifier.fillMaxWidth().height(210.dp).shimmer())
    }
}
