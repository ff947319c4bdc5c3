/*
 * Passes the toggle's new Boolean straight to the model's showCompanyForm setter.
 */
package ui.cart

internal class ShowCompanyFormToggle(
    private val model: ContactInfoUI
) :
    (Boolean) -> Unit {
    override operator fun invoke(it: Boolean) {
        model.showCompanyForm(it)
    }
}
