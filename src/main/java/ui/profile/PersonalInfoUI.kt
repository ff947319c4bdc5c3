/*
 * Holds the profile form's inputs and makes the whole form Parcelable, so Android can save and
 * restore it. Each field defaults to a fresh Input or BooleanInput of the matching type. Each
 * field also writes and reads itself, so restoring depends on the exact write order.
 */
package ui.profile

import android.os.Parcel
import android.os.Parcelable

import ui.common.BooleanInput
import ui.common.Input
import ui.common.InputType

class PersonalInfoUI(
    val firstName: Input = Input(InputType.Name),
    val lastName: Input = Input(InputType.Name),
    val phone: Input = Input(InputType.Phone),
    val billingStreet: Input = Input(InputType.Address),
    val billingCity: Input = Input(InputType.Address),
    val billingZip: Input = Input(InputType.Zip),
    val deliveryStreet: Input = Input(InputType.Address),
    val deliveryCity: Input = Input(InputType.Address),
    val deliveryZip: Input = Input(InputType.Zip),
    val mailing: BooleanInput = BooleanInput(),
    val personal: BooleanInput = BooleanInput()
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later value on restore.
     */
    private constructor(parcel: Parcel) : this(
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        Input.CREATOR.createFromParcel(parcel),
        BooleanInput.CREATOR.createFromParcel(parcel),
        BooleanInput.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        firstName.writeToParcel(out, flags)
        lastName.writeToParcel(out, flags)
        phone.writeToParcel(out, flags)
        billingStreet.writeToParcel(out, flags)
        billingCity.writeToParcel(out, flags)
        billingZip.writeToParcel(out, flags)
        deliveryStreet.writeToParcel(out, flags)
        deliveryCity.writeToParcel(out, flags)
        deliveryZip.writeToParcel(out, flags)
        mailing.writeToParcel(out, flags)
        personal.writeToParcel(out, flags)
    }

    /**
     * Builds instances through the private parcel constructor.
     */
    class Creator : Parcelable.Creator<PersonalInfoUI> {
        override fun createFromParcel(parcel: Parcel): PersonalInfoUI = PersonalInfoUI(parcel)
        override fun newArray(size: Int): Array<PersonalInfoUI?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalInfoUI> = Creator()
    }
}
