/*
 * Grid item showing a show-all text button. Clicking it runs onSearch through
 * CategoriesSearchAction with the debounced query, keyboard controller and fullResults state.
 */
package ui.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import cz.belrorex.lekarna.R
import ui.common.BenuTextButton

class CategoriesShowAllButtonItem(
    private val queryDebounced: State<String>,
    private val keyboard: SoftwareKeyboardController?,
    private val fullResults: MutableState<Boolean>
) : LazyGridItemContent {
    @Composable
    override fun LazyGridItemScope.Item() {
        val message = stringResource(R.string.home_autocomplete_show_all)
        // The action is remembered on all three inputs, so it is rebuilt only when one of them
        // changes, not on every recomposition.
        BenuTextButton(message, onClick = remember(queryDebounced, keyboard, fullResults) {
            CategoriesSearchAction(queryDebounced, keyboard, fullResults)
        })
    }
}
