/*
 * Flips the model's marketing flag, without running any validation.
 */
package ui.cart

internal class ContactInfoMarketingToggle(val model: ContactInfoUI): () -> Unit {
    override fun invoke() {
        model.marketing(!model.marketing())
    }
}
