/*
 * Singleton cart action made Parcelable by hand: it writes one int and reading always yields the
 * same object.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data object SendOrder: CartAction, Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }

    @JvmField
    val CREATOR: Parcelable.Creator<SendOrder> = Creator()

    class Creator : Parcelable.Creator<SendOrder> {
        override fun createFromParcel(parcel: Parcel): SendOrder {
            // Consumes the int written by writeToParcel, keeping the parcel position aligned.
            parcel.readInt()
            return SendOrder
        }
        override fun newArray(size: Int) = arrayOfNulls<SendOrder>(size)
    }
}
