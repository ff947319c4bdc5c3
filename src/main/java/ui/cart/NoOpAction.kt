/*
 * Stateless zero-argument action whose invocation has no effect.
 */
package ui.cart

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
