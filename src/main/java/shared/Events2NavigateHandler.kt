/*
 * Default navigation handler for events2; it throws, naming the event.
 */
package shared

object Events2NavigateHandler : (UiMsg.Navigate) -> Unit {

    override fun invoke(it: UiMsg.Navigate) {
        error("Unhandled event: $it")
    }
}
