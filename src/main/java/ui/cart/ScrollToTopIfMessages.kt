/*
 * Jumps the cart list to its first item whenever the loaded cart carries messages, so they become
 * visible.
 */
package ui.cart

import androidx.compose.foundation.lazy.LazyListState

import core.Cart

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull

internal suspend fun scrollToTopIfMessages(
    cart: GrState<ErrorWithMsg, Cart>,
    listState: LazyListState,
) {
    cart.contentOrNull?.let {
        if (!it.cartMessages.isNullOrEmpty()) {
            listState.scrollToItem(0)
        }
    }
}
