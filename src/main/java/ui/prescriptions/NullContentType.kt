/*
 * Content type function that returns null for every item.
 */
package ui.prescriptions

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
