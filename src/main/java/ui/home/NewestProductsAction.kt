/*
 * Opens the product list for newestId, titled with the home_products_newest string, which is
 * resolved through base.context when invoked.
 */
package ui.home

import core.CategoryKey
import cz.belrorex.lekarna.R
import shared.Base
import shared.text
import shared.value

class NewestProductsAction(
    private val goToProductList: (CategoryKey, String) -> Unit,
    private val newestId: CategoryKey,
    private val base: Base
) : () -> Unit {
    override fun invoke() = goToProductList(
        newestId,
        text(R.string.home_products_newest).value(base.context)
    )
}
