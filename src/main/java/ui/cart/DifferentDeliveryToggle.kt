/*
 * Turns model.differentDelivery into a one-argument Boolean function object.
 */
package ui.cart

internal class DifferentDeliveryToggle(private val model: ContactInfoUI) : Function1<Boolean, Unit>
    {
  override fun invoke(it: Boolean) {
    model.differentDelivery(it)
  }
}
