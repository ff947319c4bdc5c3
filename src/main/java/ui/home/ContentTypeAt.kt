/*
 * Returns the content type computed for the list item at a given index.
 */
package ui.home

class ContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
	override fun invoke(index: Int) = contentType(items[index])
}
