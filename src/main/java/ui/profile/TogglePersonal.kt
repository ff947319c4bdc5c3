/*
 * Flips the form's personal flag; two calls restore the original value.
 */
package ui.profile

internal class TogglePersonal(
    private val model: PersonalInfoUI,
) : () -> Unit {

    override fun invoke() {
        model.personal(!model.personal())
    }
}
