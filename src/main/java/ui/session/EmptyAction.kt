/*
 * Shared no-op callback for parameters that require a () -> Unit action.
 */
package ui.session

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
