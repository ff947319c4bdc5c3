/*
 * Asks the form model to validate the field keyed "phone".
 */
package ui.profile

internal class ValidatePhone(
    private val model: PersonalInfoUI,
) : () -> Unit {

    override fun invoke() {
        model.validate("phone")
    }
}
