/*
 * Default cart handler for events2; it throws, naming the event.
 */
package shared

object Events2ShowCartHandler : (UiMsg.ShowCart) -> Unit {

    override fun invoke(it: UiMsg.ShowCart) {
        error("Unhandled event: $it")
    }
}
