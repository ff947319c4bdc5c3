/*
 * Grid item with a centered button that reveals the rest of the categories by setting
 * showAllCategories to true.
 */
package ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import core.SearchResult
import cz.belrorex.lekarna.R
import ui.common.BenuTextButton

class CategoriesShowAllItem(
    private val result: SearchResult,
    private val showAllCategories: MutableState<Boolean>
) : LazyGridItemContent {
    @Composable
    override fun LazyGridItemScope.Item() {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, Alignment.CenterHorizontally) {
            // The label counts the categories past the first four: with 10 categories it formats 6
            // into the string.
            BenuTextButton(stringResource(R.string.search_show_all, result.categories.size - 4), onClick = remember(showAllCategories) {
                {
                    // The click only ever sets true; nothing here sets it back.
                    showAllCategories.value = true
                }
            })
        }
    }
}
