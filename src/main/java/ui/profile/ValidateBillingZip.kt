/*
 * Asks the form model to validate the field keyed "billingZip".
 */
package ui.profile

internal class ValidateBillingZip(
    private val model: PersonalInfoUI,
) : () -> Unit {

    override fun invoke() {
        model.validate("billingZip")
    }
}
