/*
 * A callback that does nothing, for slots that require a () -> Unit.
 */
package ui.home

object HomeNoOpAction : () -> Unit {
    override fun invoke() {
        return
    }
}
