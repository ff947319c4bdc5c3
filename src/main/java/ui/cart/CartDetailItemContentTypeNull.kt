/*
 * Function object that ignores its argument and always returns null.
 */
package ui.cart

internal object CartDetailItemContentTypeNull : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
