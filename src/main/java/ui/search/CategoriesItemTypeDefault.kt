/*
 * Content-type function that returns null for every item it receives.
 */
package ui.search

private object CategoriesItemTypeDefault : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
