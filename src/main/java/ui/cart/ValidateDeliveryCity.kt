/*
 * A () -> Unit callback that validates "deliveryCity" on the held model.
 */
package ui.cart

internal class ValidateDeliveryCity(private val model: ContactInfoUI) : Function0<Unit> {
  override fun invoke() {
    validate(model, "deliveryCity")
  }
}
