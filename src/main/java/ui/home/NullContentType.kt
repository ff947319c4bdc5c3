/*
 * Reports null as the content type for any item it is given.
 */
package ui.home

object NullContentType : (Any?) -> Any? {
	override fun invoke(product: Any?) = null
}
