/*
 * Default text handler for events2; it throws, naming the event.
 */
package shared

object Events2ShowTextHandler : (UiMsg.ShowText) -> Unit {

    override fun invoke(it: UiMsg.ShowText) {
        error("Unhandled event: $it")
    }
}
