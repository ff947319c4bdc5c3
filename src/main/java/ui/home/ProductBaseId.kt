/*
 * Returns the id of a product's base as an untyped value.
 */
package ui.home

import core.Product

object ProductBaseId : (Product) -> Any? {
	override fun invoke(product: Product) = product.base.id
}
