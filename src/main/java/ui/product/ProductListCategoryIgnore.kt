/*
 * A category tap handler that does nothing, for grids where taps must be ignored.
 */
package ui.product

import core.Category

internal object ProductListCategoryIgnore : (Category) -> Unit {
    override fun invoke(category: Category) {
        return
    }
}
