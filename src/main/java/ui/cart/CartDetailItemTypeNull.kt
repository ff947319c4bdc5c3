package ui.cart

/**
 * Function object ignoring its argument, so every call yields null.
 */
internal object CartDetailItemTypeNull : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
