/*
 * Callable that runs validation of the model's companyVat field when invoked.
 */
package ui.cart

internal class CompanyVatValidation(private val model: ContactInfoUI) :
    () -> Unit {
    override operator fun invoke() {
        validate(model, "companyVat")
    }
}
