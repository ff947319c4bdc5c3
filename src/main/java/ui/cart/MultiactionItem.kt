/*
 * Renders one cart grid cell for a multi-buy promotion. At the top it shows the first added item
 * and a button that calls goToCart. Below that come the promotion's name and message and a
 * progress row whose layout depends on the promotion type. Everything except the top item is read
 * from the MutableState on each recomposition, so a new MultiAction value in state redraws it. For
 * exactDiscount the row is a bar plus an animated badge; for nPlusGift and nPlusK it is either a
 * price bar with the gift or one slot per required item.
 */
package ui.cart

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import core.MultiAction
import core.MultiActionType

import cz.belrorex.lekarna.R

import shared.disableParentPadding
import shared.horizontalScroll
import shared.paddingH

import ui.common.BenuIcon
import ui.common.SubmitButton
import ui.common.Text_Title3Blue
import ui.common.coloredShadow
import ui.theme.gray
import ui.theme.grayMedium
import ui.theme.green
import ui.theme.white
import ui.theme.footnoteBlue
import ui.theme.caption1GrayDark
import ui.theme.caption2

internal class MultiactionItem(private val state: MutableState<MultiAction>,
                               private val action: MultiAction,
                               private val goToCart: () -> Unit) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope) {

        Column {
            Column(Modifier
                .background(white)
                .disableParentPadding(16.dp)
            ) {
                // This reads from the constructor's action, not from state, and first() throws if
                // addedItems is empty.
                CartModalItem(
                    item = action.addedItems.first(),
                    Modifier.padding(16.dp)
                )

                SubmitButton(
                    Modifier.paddingH(16.dp, bottom = 40.dp),
                    stringResource(id = R.string.multication_navigate_cart_btn)
                ) {
                    goToCart()
                }
            }
            Text_Title3Blue(text = state.value.name, modifier = Modifier.padding(top = 32.dp, bottom = 8.dp))
            Text(text = state.value.message, style = footnoteBlue)

            val maxShowItems = 4
            // The gift slot counts toward the limit. For example, nPlusGift with maxItemCount 4
            // gives 4 + 1 = 5 > 4, so the row scrolls. nPlusK with maxItemCount 4 gives 4, so it
            // uses SpaceBetween instead.
            val showScroll = state.value.maxItemCount + (if (MultiActionType.nPlusGift == state.value.type) 1 else 0) > maxShowItems

            // This spacing lets about three and a half slots show at once. For example, with
            // screenWidthDp 360: 360 / 3.5 ≈ 102.86, minus 85 is 17.86, and halved is about 8.93
            // dp between slots.
            val itemPadding = with(LocalConfiguration.current) { ((screenWidthDp / (maxShowItems - 0.5) - 85) / 2).toFloat().dp }

            Row(Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .then(
                    when {
                        // The row undoes the parent's 16 dp padding so the scroll reaches the
                        // screen edges. It then re-adds 16 dp inside, so the first slot still
                        // lines up with the text above.
                        showScroll -> Modifier
                            .disableParentPadding(16.dp)
                            .horizontalScroll()
                            .padding(horizontal = 16.dp)
                        else -> Modifier
                    }),
                horizontalArrangement = if (showScroll) Arrangement.spacedBy(itemPadding) else Arrangement.SpaceBetween,
                verticalAlignment = if (state.value.type == MultiActionType.exactDiscount) Alignment.CenterVertically else Alignment.Top) {

                when (state.value.type) {
                    MultiActionType.exactDiscount -> {
                        // This is the filled bar's full length: screen width minus 32 dp and the
                        // 74 dp badge. At 360 dp that is 254 dp, so 50 % progress fills 127 dp.
                        val animatedWidth = with(LocalConfiguration.current) { screenWidthDp.dp } - 32.dp - 74.dp
                        // These colours animate over 500 ms only when progressPercent equals
                        // exactly 100. Any other value keeps the white and gray colours.
                        val backgroundColor by animateColorAsState(
                            targetValue = if (state.value.progressPercent == 100) green else white,
                            animationSpec = tween(500)
                        )
                        val tintColor by animateColorAsState(
                            targetValue = if (state.value.progressPercent == 100) white else gray,
                            animationSpec = tween(500)
                        )

                        Box(Modifier
                            .weight(1f)
                            .background(grayMedium, CircleShape)) {
                            // The outer track takes its width from weight(1f), while this fill
                            // uses the computed width. Dividing by 100.0f keeps the fraction from
                            // truncating to zero.
                            Box(Modifier
                                .background(green, CircleShape)
                                .height(4.dp)
                                .width(animatedWidth * (state.value.progressPercent / 100.0f)))
                        }
                        Column(Modifier
                            .size(74.dp)
                            .coloredShadow(color = if (state.value.completed) green else gray,
                                shape = CircleShape)
                            .background(backgroundColor, CircleShape)
                            .padding(4.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            BenuIcon(icon = if (state.value.progressPercent == 100) R.drawable.ic_multiaction_check else R.drawable.ic_multiaction_tag, modifier = Modifier.size(24.dp), tintColor)
                            // discountValue is force-unwrapped here, so an exactDiscount action
                            // with a null discountValue throws during composition.
                            Text(stringResource(id = R.string.multiaction_exact_discount, state.value.discountValue!!),
                                modifier = Modifier
                                    .paddingH(8.dp, 4.dp)
                                    .weight(1f),
                                style = caption2.copy(color = tintColor), textAlign = TextAlign.Center)
                        }
                    }
                    MultiActionType.nPlusGift, MultiActionType.nPlusK -> {
                        // With requirePrice set, progress is shown as a price bar followed by the
                        // gift, rather than as item slots.
                        if (state.value.requirePrice) {
                            // PRICE PROGRESS
                            val width = with(LocalConfiguration.current) { screenWidthDp.dp } - 32.dp - 74.dp + 1.dp
                            Box(Modifier
                                .padding(top = 58.dp)
                                .background(grayMedium, shape = CircleShape)
                                .height(4.dp)
                                .width(width)
                            ) {
                                Box(modifier = Modifier
                                    .background(green, CircleShape)
                                    .height(4.dp)
                                    .width(width * (state.value.progressPercent / 100.0f))
                                )
                            }

                            // gifts.first() throws on an empty list, whereas the name lookup uses
                            // firstOrNull and can pass null. Both completed and selected come from
                            // completed.
                            Item(image = state.value.gifts.first().image, completed = state.value.completed, selected = state.value.completed, giftName = state.value.gifts.firstOrNull()?.base?.name)
                        } else {
                            // Each slot shows the next added item in order. When no item exists at
                            // that index, it shows a placeholder image cycled by idx % 3. For
                            // example, with maxItemCount 3 and two added items, slots 0 and 1 are
                            // completed and slot 2 shows placeholders[2].
                            for (idx in 0 until state.value.maxItemCount) {
                                val currentItem = state.value.addedItems.getOrNull(idx)

                                Item(
                                    image = currentItem?.image ?: placeholders[idx % 3],
                                    idx <= state.value.addedItems.lastIndex,
                                    selected = state.value.type == MultiActionType.nPlusK && state.value.cheapestIndex == idx
                                )

                                // A plus sign goes between slots but not after the last one, so
                                // three slots get two signs.
                                if (idx < state.value.maxItemCount - 1) {
                                    Text(" + ", style = caption1GrayDark, modifier = Modifier.padding(top = 49.dp))
                                }
                            }

                            // For nPlusGift only, the equals sign and the gift slot follow the
                            // required items. These are the extra slot counted in showScroll.
                            if (MultiActionType.nPlusGift == state.value.type) {
                                Text(" = ", style = caption1GrayDark, modifier = Modifier.padding(top = 49.dp))
                                Item(image = state.value.gifts.first().image, selected = state.value.completed, giftName = state.value.gifts.firstOrNull()?.base?.name)
                            }
                        }
                    }
                    else -> { }
                }
            }
        }
    }
}
