/*
 * Returns lazy-grid content made of one header item, then one product item for each product in the
 * current action.
 */
package ui.cart

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import core.CartAction
import core.MultiAction
import java.util.UUID
import shared.span2
import ui.product.MultiActionProductItem

fun MultiactionGridContent(
    action: MutableState<MultiAction>,
    initAction: MultiAction,
    goToCart: () -> Unit,
    cartAction: CartAction?,
    inbox: UUID
): LazyGridScope.() -> Unit {

    return {
        // The header uses span2, and the result of MultiactionItem is applied to the item scope.
        item(span = span2) { MultiactionItem(action, initAction, goToCart)(this) }
        val st = action
        // Products are read from action.value each time this block runs.
        items(st.value.products) { product -> MultiActionProductItem(product, cartAction, inbox) }
    }
}
