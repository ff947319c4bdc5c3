/*
 * Prefills the cart contact form. It sets the pickup mode, then copies profile name, email and
 * address into both billing and delivery fields. It also clears marketing consent and shows the
 * loyalty card when preferences hold a code.
 */
package ui.cart

import core.Profile
import core.getPlusCardCode
import shared.Base
import shared.getPreferences

internal class FillFromProfile(
    private val model: ContactInfoUI,
    private val isPersonalPickup: Boolean,
    private val userInfo: Profile?,
    private val thisBase: Base,
) :
    () -> String {
    override operator fun invoke(): String {
        model.isPersonalPickup(isPersonalPickup)
        // With a null profile only the pickup mode is set, and every other field keeps its value.
        userInfo?.let {
            model.run {
                billingFirstName(it.firstname)
                billingLastName(it.lastname)
                billingEmail(it.email)
                // Missing profile address parts become empty strings, so the setters always get
                // non-null text.
                billingStreet(it.billingStreet ?: "")
                billingCity(it.billingCity ?: "")
                billingZip(it.billingZip ?: "")
                billingPhone(it.billingPhone ?: "")
                deliveryFirstName(it.firstname)
                deliveryLastName(it.lastname)
                deliveryEmail(it.email)
                deliveryStreet(it.deliveryStreet ?: "")
                deliveryCity(it.deliveryCity ?: "")
                deliveryZip(it.deliveryZip ?: "")

                marketing(false)
                getPlusCardCode(getPreferences(thisBase.context))?.let {
                    showBenuPlusCard(true)
                    benuPlusCard(it)
                }
            }
        }
        return "nic"
    }
}
