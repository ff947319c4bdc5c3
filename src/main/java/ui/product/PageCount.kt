/*
 * Gives the page count as the number of image strings.
 */
package ui.product

class PageCount(private val images: List<String>) : () -> Int {
    override fun invoke(): Int = images.size
}
