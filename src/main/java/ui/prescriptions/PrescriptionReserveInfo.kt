/*
 * Carries first name, last name and phone inputs and moves them through an Android Parcel. Each
 * field is written by Input's own writer, and the nested Creator reads them back through
 * Input.CREATOR.
 */
package ui.prescriptions

import android.os.Parcel
import android.os.Parcelable
import ui.common.Input
import ui.common.InputType

class PrescriptionReserveInfo(
    val firstName: Input = Input(InputType.Name),
    val lastName: Input = Input(InputType.Name),
    val phone: Input = Input(InputType.Phone)
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel is read in sequence, so this write order must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        firstName.writeToParcel(out, flags)
        lastName.writeToParcel(out, flags)
        phone.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrescriptionReserveInfo> = Creator()
    }

    class Creator : Parcelable.Creator<PrescriptionReserveInfo> {
        override fun createFromParcel(parcel: Parcel): PrescriptionReserveInfo {
            return PrescriptionReserveInfo(
                firstName = Input.CREATOR.createFromParcel(parcel),
                lastName = Input.CREATOR.createFromParcel(parcel),
                phone = Input.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PrescriptionReserveInfo?> {
            return arrayOfNulls(size)
        }
    }
}
