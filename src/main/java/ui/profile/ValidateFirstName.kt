/*
 * Asks the form model to validate the field keyed "firstName".
 */
package ui.profile

internal class ValidateFirstName(
    private val model: PersonalInfoUI,
) : () -> Unit {

    override fun invoke() {
        model.validate("firstName")
    }
}
