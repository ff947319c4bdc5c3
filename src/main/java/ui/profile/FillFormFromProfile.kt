/*
 * Copies the loaded profile into the editable form model, one setter per field. Missing optional
 * phone and address values become empty strings, the same substitution HasUnsavedChanges uses, so
 * a just-filled form compares as unchanged.
 */
package ui.profile

import core.Profile
import shared.Content
import shared.ErrorWithMsg
import shared.GrState

/**
 * Copies [PersonalInfoUI] information from [Profile]
 */
internal fun fillFormFromProfile(
    model: PersonalInfoUI,
    userInfo: GrState<ErrorWithMsg, Profile>,
) {
    // userInfo must already be a Content state; any other state makes this cast throw.
    model.firstName((userInfo as Content).value.firstname)
    model.lastName((userInfo as Content).value.lastname)
    model.phone((userInfo as Content).value.billingPhone ?: "")
    model.billingStreet((userInfo as Content).value.billingStreet ?: "")
    model.billingCity((userInfo as Content).value.billingCity ?: "")
    model.billingZip((userInfo as Content).value.billingZip ?: "")
    model.deliveryStreet((userInfo as Content).value.deliveryStreet ?: "")
    model.deliveryCity((userInfo as Content).value.deliveryCity ?: "")
    model.deliveryZip((userInfo as Content).value.deliveryZip ?: "")

    model.personal((userInfo as Content).value.personal)
    model.mailing((userInfo as Content).value.mailing)
}
