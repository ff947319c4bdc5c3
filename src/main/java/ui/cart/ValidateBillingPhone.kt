/*
 * Validates the model's "billingPhone" key whenever it is invoked as () -> Unit.
 */
package ui.cart

internal class ValidateBillingPhone(private val model: ContactInfoUI) : Function0<Unit> {
  override fun invoke() {
    validate(model, "billingPhone")
  }
}
