/*
 * Returns the key computed for the list item at a given index.
 */
package ui.home

class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
	override fun invoke(index: Int) = key(items[index])
}
