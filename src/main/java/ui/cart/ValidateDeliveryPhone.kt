/*
 * A () -> Unit callback that passes "deliveryPhone" to validate with its model.
 */
package ui.cart

internal class ValidateDeliveryPhone(private val model: ContactInfoUI) : Function0<Unit> {
  override fun invoke() {
    validate(model, "deliveryPhone")
  }
}
