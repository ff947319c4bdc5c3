/*
 * Shows the error held by onlyCategories as a top error inside a lazy grid item.
 */
package ui.product

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import shared.ErrorWithMsg
import shared.GrState
import core.Subcategories
import shared.getFailureOrNull
import ui.common.BenuTopError

class ProductListCategoryError(
    private val onlyCategories: GrState<ErrorWithMsg, Subcategories>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // Callers must only use this while onlyCategories holds a failure, because the !! throws
        // when getFailureOrNull returns null.
        BenuTopError(error = onlyCategories.getFailureOrNull()!!)
    }
}
