/*
 * Flips the model's gdpr flag, then revalidates the whole model.
 */
package ui.cart

internal class ContactInfoGdprToggle(val model: ContactInfoUI): () -> Unit {
    override fun invoke() {
        model.gdpr(!model.gdpr())
        validate(model)
    }
}
