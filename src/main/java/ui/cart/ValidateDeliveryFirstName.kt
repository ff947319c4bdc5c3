/*
 * A no-argument function object that validates "deliveryFirstName" on its model.
 */
package ui.cart

internal class ValidateDeliveryFirstName(private val model: ContactInfoUI) : Function0<Unit> {
  override fun invoke() {
    validate(model, "deliveryFirstName")
  }
}
