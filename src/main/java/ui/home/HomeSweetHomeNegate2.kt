/*
 * Private singleton function that returns the negation of an Int.
 */
package ui.home

private object HomeSweetHomeNegate2 : Function1<Int, Int> {
    override fun invoke(value: Int): Int {
        return -value
    }
}
