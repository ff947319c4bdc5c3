/*
 * Holds the state of a contact and billing form as one Parcelable value: company, billing and
 * delivery text fields, each an Input built with its own InputType, plus BooleanInput flags such
 * as differentDelivery, gdpr and isPersonalPickup. Every property has a default, so
 * ContactInfoUI() builds a fresh form.
 */
package ui.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ui.common.BooleanInput
import ui.common.Input
import ui.common.InputType

/**
 * Parcelize generates the parcel writing and the CREATOR from the primary constructor, so each
 * field listed here is saved and restored. A property added outside the constructor would not be,
 * and each parameter type must itself be parcelable.
 */
@Parcelize
class ContactInfoUI(
        val showCompanyForm: BooleanInput = BooleanInput(),
        val companyName: Input = Input(InputType.Name),
        val companyId: Input = Input(InputType.Code),
        val companyVat: Input = Input(InputType.Text),
        val billingFirstName: Input = Input(InputType.Name),
        val billingLastName: Input = Input(InputType.Name),
        val billingEmail: Input = Input(InputType.Email),
        val billingStreet: Input = Input(InputType.Address),
        val billingCity: Input = Input(InputType.Address),
        val billingZip: Input = Input(InputType.Zip),
        val billingPhone: Input = Input(InputType.Phone),
        val deliveryFirstName: Input = Input(InputType.Name),
        val deliveryLastName: Input = Input(InputType.Name),
        val deliveryEmail: Input = Input(InputType.Email),
        val deliveryStreet: Input = Input(InputType.Address),
        val deliveryCity: Input = Input(InputType.Address),
        val deliveryZip: Input = Input(InputType.Zip),
        val deliveryPhone: Input = Input(InputType.Phone),
        val benuPlusCard: Input = Input(InputType.Code),
        val showBenuPlusCard: BooleanInput = BooleanInput(),
        val differentDelivery: BooleanInput = BooleanInput(),
        val marketing: BooleanInput = BooleanInput(),
        val gdpr: BooleanInput = BooleanInput(),
        val isPersonalPickup: BooleanInput = BooleanInput()
): Parcelable
