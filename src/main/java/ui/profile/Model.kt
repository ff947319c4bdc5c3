/*
 * Holds three password inputs and makes them Parcelable by writing and reading each Input in turn.
 */
package ui.profile

import android.os.Parcel
import android.os.Parcelable
import ui.common.Input
import ui.common.InputType

class Model(
    val password1: Input = Input(type = InputType.Password),
    val password2: Input = Input(type = InputType.Password),
    val password3: Input = Input(type = InputType.Password),
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Model> = Creator()
    }

    override fun describeContents() = 0

    /**
     * Fields are written in a fixed order with no tags, so any reordering or added field must be
     * mirrored in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        password1.writeToParcel(out, flags)
        password2.writeToParcel(out, flags)
        password3.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<Model> {
        /**
         * Reads the three Inputs back positionally, matching password1, password2, password3 as
         * written.
         */
        override fun createFromParcel(parcel: Parcel) = Model(
            Input.CREATOR.createFromParcel(parcel),
            Input.CREATOR.createFromParcel(parcel),
            Input.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Model?> = arrayOfNulls(size)
    }
}
