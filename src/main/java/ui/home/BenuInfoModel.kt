/*
 * Holds a personal details form as five Input fields plus two integer selections kept in Compose
 * state, and makes the set parcelable. writeToParcel hands each Input to its own writer and then
 * writes both state holders with writeValue, and CREATOR reads them back in the same sequence.
 */
package ui.home

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ui.common.Input
import ui.common.InputType

@SuppressLint("ParcelCreator")
internal class BenuInfoModel(
    val date: Input = Input(),
    val phone: Input = Input(type = InputType.Phone),
    val street: Input = Input(type = InputType.Address),
    val city: Input = Input(type = InputType.Address),
    val zip: Input = Input(type = InputType.Zip),
    val gender: MutableState<Int> = mutableStateOf(0),
    val communication: MutableState<Int> = mutableStateOf(0),
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Parcel data carries no field names, so this order must match createFromParcel exactly, and
     * swapping two writes would shift every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        date.writeToParcel(this, flags)
        phone.writeToParcel(this, flags)
        street.writeToParcel(this, flags)
        city.writeToParcel(this, flags)
        zip.writeToParcel(this, flags)
        writeValue(gender)
        writeValue(communication)
    }

    companion object CREATOR : Parcelable.Creator<BenuInfoModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            BenuInfoModel(
                date = Input.CREATOR.createFromParcel(parcel),
                phone = Input.CREATOR.createFromParcel(parcel),
                street = Input.CREATOR.createFromParcel(parcel),
                city = Input.CREATOR.createFromParcel(parcel),
                zip = Input.CREATOR.createFromParcel(parcel),
                gender = readValue(BenuInfoModel::class.java.classLoader) as MutableState<Int>,
                communication = readValue(BenuInfoModel::class.java.classLoader) as MutableState<Int>
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<BenuInfoModel>(size)
    }
}
