/*
 * Returns the negated integer; Int.MIN_VALUE wraps around and comes back unchanged.
 */
package ui.home

object NegateInt : (Int) -> Int {
	override fun invoke(it: Int) = -it
}
