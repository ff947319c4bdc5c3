/*
 * Renders a purchases list from a GrState. A Failure shows BenuFailure with its error. Every other
 * state draws a LazyColumn: a header item first, then one block per month, or an empty-state item
 * when there are no months. When the state carries no content yet, placeholder data is laid out
 * instead, and each label, icon and quantity passes state.isLoading to shimmerko. An instance is
 * built with the state and pointsTransforming and then called as a composable through invoke.
 */
package ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Purchase
import core.Purchases

import cz.belrorex.lekarna.R

import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.contentOrNull
import shared.isLoading
import shared.paddingH
import shared.sensitive

import ui.common.BenuFailure
import ui.common.BenuImage
import ui.common.Separator
import ui.common.Text_BodyBlue
import ui.common.Text_FootnoteGrayDark
import ui.common.shimmerko
import ui.theme.grayMedium
import ui.theme.white

/**
 * Placeholder for a non-failure state without content: one month with three identical purchases of
 * quantity 1 and zero points, so the list still lays out one month of three rows.
 */
private val dummy = Purchases(
    card = "0000000000000",
    points = 0,
    items = listOf("Leden" to List(3) { Purchase("Ibalgin 400mg potahované tablety", 1) }),
)

/**
 * Both constructor values are fixed for the instance and are only read during composition, so a
 * changed state needs a new instance.
 */
internal class PurchasesPullToRefreshContent(
    private val state: GrState<ErrorWithMsg, Purchases>,
    private val pointsTransforming: Boolean,
) {

    // The when is the expression body. Failure is matched before anything else, so a failed state
    // never reaches the placeholder or the list.
    @Composable
    operator fun invoke(
        pullToRefresh: BoxScope
    ) = when (state) {
        is Failure -> BenuFailure(
            error = state.value
        )

        else -> {
            // The same resolved content feeds both the header and the month rows, so the two
            // always describe the same data.
            val content = state.contentOrNull ?: dummy
            LazyColumn {
                // The header is always the first item, even when the month list is empty.
                item {
                    purchasesHeader(
                        state = state,
                        content = content,
                        pointsTransforming = pointsTransforming,
                    )
                }

                // The placeholder always has one month, so the empty-state item can only appear
                // for content that really has no months.
                if (content.items.isNotEmpty()) {
                    // Each entry pairs a month label with its purchases. The index is used only to
                    // pick the separator for the last month.
                    itemsIndexed(
                        items = content.items,
                    ) { monthIndex, (month, purchases) ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 24.dp)
                                .background(white)
                        ) {
                            Text_FootnoteGrayDark(
                                text = month,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 24.dp)
                                    .shimmerko(
                                        isLoading = state.isLoading
                                    )
                            )

                            // Rows are composed in a plain loop inside the month's lazy item, not
                            // as lazy items of their own, so a whole month is composed at once.
                            purchases.forEachIndexed { index, item ->
                                Column {
                                    // A 24dp gap goes above every row except the first, so three
                                    // rows get two gaps.
                                    if (index != 0) {
                                        Spacer(modifier = Modifier.height(24.dp))
                                    }
                                    // Every row is fixed at 64dp, whether the name takes one of
                                    // its two allowed lines or both.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(64.dp)
                                    ) {
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .paddingH(h = 16.dp),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            BenuImage(
                                                image = R.drawable.ic_benu_purchase,
                                                modifier = Modifier
                                                    .shimmerko(
                                                        isLoading = state.isLoading,
                                                    )
                                            )

                                            // weight(1f) gives the name all the width left over,
                                            // which keeps the quantity at the row's end. Of the
                                            // row's texts, only the name is marked sensitive.
                                            Text_BodyBlue(
                                                text = item.name,
                                                maxLines = 2,
                                                modifier = Modifier
                                                    .padding(horizontal = 8.dp)
                                                    .weight(1f)
                                                    .shimmerko(isLoading = state.isLoading)
                                                    .sensitive(),
                                            )

                                            // The quantity is passed as the format argument of the
                                            // string resource. With the placeholder, that argument
                                            // is 1.
                                            Text_BodyBlue(
                                                text = stringResource(id = R.string.benu_purchases_quantity, item.quantity),
                                                modifier = Modifier
                                                    .padding(horizontal = 8.dp)
                                                    .shimmerko(isLoading = state.isLoading),
                                            )
                                        }
                                    }

                                    // A divider follows every row except the last, so three rows
                                    // get two dividers.
                                    if (index != purchases.size - 1) {
                                        Divider(
                                            modifier = Modifier.height(1.dp).paddingH(16.dp),
                                            color = grayMedium,
                                        )
                                    }
                                }
                            }

                            // The last month gets a taller white separator
                            if (monthIndex == content.items.size - 1) {
                                Separator(white, 20.dp)
                            } else {
                                // Every month except the last uses Separator with its default
                                // arguments.
                                Separator()
                            }
                        }
                    }
                } else {
                    // Shown below the header only when the content has an empty items list.
                    item(content = cardPurchasesEmpty)
                }
            }
        }
    }
}
