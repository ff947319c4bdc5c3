/*
 * Callable that runs validation of the model's companyId field when invoked.
 */
package ui.cart

internal class CompanyIdValidation(private val model: ContactInfoUI) :
    () -> Unit {
    override operator fun invoke() {
        validate(model, "companyId")
    }
}
