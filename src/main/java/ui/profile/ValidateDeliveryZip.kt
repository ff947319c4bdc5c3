/*
 * Asks the form model to validate the field keyed "deliveryZip".
 */
package ui.profile

internal class ValidateDeliveryZip(
    private val model: PersonalInfoUI,
) : () -> Unit {

    override fun invoke() {
        model.validate("deliveryZip")
    }
}
