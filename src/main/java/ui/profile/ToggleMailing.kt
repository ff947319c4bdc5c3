/*
 * Flips the form's mailing flag; two calls restore the original value.
 */
package ui.profile

internal class ToggleMailing(
    private val model: PersonalInfoUI,
) : () -> Unit {

    override fun invoke() {
        model.mailing(!model.mailing())
    }
}
