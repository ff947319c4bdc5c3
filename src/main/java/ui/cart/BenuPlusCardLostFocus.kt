/*
 * When invoked, validates the model's benuPlusCard field with the extra flag set to true.
 */
package ui.cart

internal class BenuPlusCardLostFocus(
    private val model: ContactInfoUI
) :
    () -> Unit {
    override operator fun invoke() {
        validate(model, "benuPlusCard", true)
    }
}
