/*
 * Validates the "billingCity" key on the held model each time it is invoked.
 */
package ui.cart

internal class ValidateBillingCity(private val model: ContactInfoUI) : Function0<Unit> {
  override fun invoke() {
    validate(model, "billingCity")
  }
}
