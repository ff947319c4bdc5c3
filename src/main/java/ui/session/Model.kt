/*
 * Parcelable holder for two password inputs, so both fields survive saved-state restoration.
 */
package ui.session

import android.os.Parcel
import android.os.Parcelable
import ui.common.Input
import ui.common.InputType

internal class Model(
    val password1: Input = Input(InputType.Password),
    val password2: Input = Input(InputType.Password)
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes password1 before password2. createFromParcel reads them in the same order, so
     * changing either side swaps the fields.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        password1.writeToParcel(out, i)
        password2.writeToParcel(out, i)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<Model> {
        override fun createFromParcel(parcel: Parcel) =
            Model(Input.CREATOR.createFromParcel(parcel), Input.CREATOR.createFromParcel(parcel))
        override fun newArray(i: Int) = arrayOfNulls<Model?>(i)
    }
}
