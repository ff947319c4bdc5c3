/*
 * Supplies a lazy-list item lambda that draws an empty-state message: a box with horizontal
 * padding, centred content and a message screen. The message screen shows an image, a title and a
 * description taken from string resources.
 */
package ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cz.belrorex.lekarna.R

import ui.common.MessageScreen

/**
 * Typed as a LazyItemScope extension lambda, so it can be passed straight in as item content of a
 * lazy list.
 */
internal val cardPurchasesEmpty: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        // Only horizontal padding is set, so vertical spacing comes from the list around it.
        MessageScreen(
            image = R.drawable.ic_empty_coupons,
            title = stringResource(R.string.benu_purchases_empty_title),
            message = stringResource(R.string.benu_purchases_empty_dsc),
        )
    }
}
