/*
 * Shared action that does nothing, for callers that need a callback with no effect.
 */
package ui.prescriptions

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
