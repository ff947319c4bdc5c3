/*
 * Returns contentType of items[index]; an out-of-range index throws.
 */
package ui.product

class ItemContentType3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(it: Int) = contentType(items[it])
}
