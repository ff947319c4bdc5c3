/*
 * Supplies a shared no-argument callback that does nothing when invoked.
 */
package ui.calendar

private object DoNothingAction : () -> Unit {
    override fun invoke() {}
}
