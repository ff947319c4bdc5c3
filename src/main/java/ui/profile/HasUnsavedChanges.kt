/*
 * Reports whether the form model differs from the loaded profile, comparing every form field and
 * both flags.
 */
package ui.profile

import core.Profile
import shared.Content
import shared.ErrorWithMsg
import shared.GrState

internal class HasUnsavedChanges(
    private val model: PersonalInfoUI,
    private val userInfo: GrState<ErrorWithMsg, Profile>,
) : () -> Boolean {

    /**
     * Null profile values count as empty strings, so a null billingZip with an empty form field
     * counts as unchanged, while typing "1" makes the result true. The || chain stops at the first
     * difference, and userInfo must be a Content or the cast throws.
     */
    override fun invoke(): Boolean =
        model.firstName() != (userInfo as Content).value.firstname ||
            model.lastName() != (userInfo as Content).value.lastname ||
            model.phone() != ((userInfo as Content).value.billingPhone ?: "") ||
            model.billingStreet() != ((userInfo as Content).value.billingStreet ?: "") ||
            model.billingCity() != ((userInfo as Content).value.billingCity ?: "") ||
            model.billingZip() != ((userInfo as Content).value.billingZip ?: "") ||
            model.deliveryStreet() != ((userInfo as Content).value.deliveryStreet ?: "") ||
            model.deliveryCity() != ((userInfo as Content).value.deliveryCity ?: "") ||
            model.deliveryZip() != ((userInfo as Content).value.deliveryZip ?: "") ||
            model.mailing() != (userInfo as Content).value.mailing ||
            model.personal() != (userInfo as Content).value.personal
}
