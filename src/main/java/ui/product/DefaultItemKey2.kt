/*
 * Ignores the given item and returns null every time it runs.
 */
package ui.product

object DefaultItemKey2 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
