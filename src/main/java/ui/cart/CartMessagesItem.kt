/*
 * Shows every message in cart.cartMessages as a CartBanner, stacked in iteration order inside a
 * padded Column within a lazy list item.
 */
package ui.cart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import core.Cart
import ui.theme.spacedBy8

class CartMessagesItem(
    private val cart: Cart,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start,
        ) {
            // An empty message list still leaves an empty padded Column.
            cart.cartMessages.forEach { cartMessage ->
                CartBanner(cartMessage)
            }
        }
    }
}
