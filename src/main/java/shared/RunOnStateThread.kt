/*
 * Message whose suspend action receives the message itself, so it can reference or resend itself.
 */
package shared

class RunOnStateThread(val action: suspend (RunOnStateThread) -> Unit) : BaseMsg
