/*
 * A (Boolean) -> Unit callback that ignores its argument and does nothing.
 */
package ui.common

internal object SearchNoOpCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
