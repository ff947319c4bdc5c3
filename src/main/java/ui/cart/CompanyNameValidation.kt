/*
 * Callable that runs validation of the model's companyName field when invoked.
 */
package ui.cart

internal class CompanyNameValidation(private val model: ContactInfoUI) :
    () -> Unit {
    override operator fun invoke() {
        validate(model, "companyName")
    }
}
