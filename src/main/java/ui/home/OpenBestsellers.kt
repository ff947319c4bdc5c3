/*
 * Opens the product list for bestsellerId, passing the home bestsellers string resource resolved
 * through base.context each time it runs.
 */
package ui.home

import core.CategoryKey

import cz.belrorex.lekarna.R

import shared.Base
import shared.text
import shared.value

class OpenBestsellers(
	private val goToProductList: (CategoryKey?, String?) -> Unit,
	private val bestsellerId: CategoryKey,
	private val base: Base,
) : () -> Unit {
	override fun invoke() = goToProductList(bestsellerId,
		R.string.home_products_bestsellers.text().value(base.context))
}
