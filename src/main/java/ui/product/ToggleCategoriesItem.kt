/*
 * Renders a text button that flips the shared collapsedCategories state on click. Because the
 * label reads this MutableState, the change recomposes it between the show-all and show-less
 * texts.
 */
package ui.product

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import core.Subcategories

import cz.belrorex.lekarna.R

import ui.common.BenuTextButton

class ToggleCategoriesItem(
    private val collapsedCategories: MutableState<Boolean>,
    private val categories: Subcategories,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        BenuTextButton(
            text =
                if (collapsedCategories.value) {
                    // Passes the number of subcategories beyond 6 to the label, e.g. 10
                    // subcategories gives 4.
                    stringResource(R.string.product_list_show_all, categories.list.size - 6)
                } else {
                    stringResource(R.string.product_list_show_less)
                },
            onClick = { collapsedCategories.value = !collapsedCategories.value },
        )
    }
}
