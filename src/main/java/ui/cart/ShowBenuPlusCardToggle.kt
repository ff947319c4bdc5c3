/*
 * Passes the toggle's new Boolean straight to the model's showBenuPlusCard setter.
 */
package ui.cart

internal class ShowBenuPlusCardToggle(
    private val model: ContactInfoUI
) :
    (Boolean) -> Unit {
    override operator fun invoke(it: Boolean) {
        model.showBenuPlusCard(it)
    }
}
