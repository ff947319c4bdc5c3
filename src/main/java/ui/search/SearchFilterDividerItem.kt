/*
 * Draws the 1dp light-gray divider between filter sections, animated with list item placement.
 */
package ui.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import shared.paddingH
import ui.theme.grayLight

class SearchFilterDividerItem(private val isCollapsed: Boolean) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = with(scope) { Modifier.animateItemPlacement() }
        // The second paddingH argument is 0dp after a collapsed section and 16dp after an expanded
        // one.
        Divider(modifier.paddingH(16.dp, if (isCollapsed) 0.dp else 16.dp).height(1.dp), color = grayLight)
    }
}
