/*
 * Asks the form model to validate the field keyed "lastName".
 */
package ui.profile

internal class ValidateLastName(
    private val model: PersonalInfoUI,
) : () -> Unit {

    override fun invoke() {
        model.validate("lastName")
    }
}
