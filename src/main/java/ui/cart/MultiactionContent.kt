/*
 * Shows a multi-action promotion as a two-column grid that follows cart updates. The current
 * action starts as initAction and is replaced whenever a cart event carries an action. Such an
 * event can also open a thanks modal when the action is completed, or an info modal with the
 * event's messages. The grid content gets the action state, the selected cart action and the event
 * inbox.
 */
package ui.cart

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import core.CartAction
import core.MultiAction
import core.MultiActionType
import shared.Base
import shared.UiMsg
import shared.events2
import shared.select
import ui.theme.spacedBy16

@Composable
fun ColumnScope.MultiactionContent(
    goToCart: () -> Unit,
    initAction: MultiAction,
    base: Base,
) {
    // Selectors
    val cartAction: CartAction? = select { cartAction }
    // Show modal
    val thanksModal = ThankingModal(goToCart)
    val infoModal = MultiActionInfoModal(goToCart)
    // Kept across recomposition and recreation, but reset to initAction whenever a different
    // initAction is passed, since it is the key.
    val action = rememberSaveable(initAction) { mutableStateOf(initAction) }
    // Cart updates refresh the action and may open the thanks or info modal
    val inbox = base.events2(onCart = { event ->
        event.info.action?.let { multiaction ->
            action.value = multiaction
            if (multiaction.completed) base.launch { thanksModal() }
            // Both modals can open for the same event. For example, an nPlusGift action with
            // requirePrice false gets no info modal even with messages, while exactDiscount needs
            // only non-empty messages.
            if (event.info.messages.isNotEmpty() &&
                (multiaction.type == MultiActionType.exactDiscount ||
                        (multiaction.type == MultiActionType.nPlusGift
                                && multiaction.requirePrice))
            ) base.launch { infoModal(event.info.messages) }
        }
    })
    // Grid
    LazyVerticalGrid(columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 16.dp),
        verticalArrangement = spacedBy16,
        horizontalArrangement = spacedBy16,
        content = MultiactionGridContent(
                action = action,
                initAction = initAction,
                goToCart = goToCart,
                cartAction = cartAction,
                inbox = inbox,
            ))
}
