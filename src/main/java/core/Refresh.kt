/*
 * A stateless cart action singleton. It writes one int, which createFromParcel reads and discards
 * before returning the same single instance.
 */
package core

import android.os.Parcel
import android.os.Parcelable

object Refresh: CartAction {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<Refresh> {
        override fun createFromParcel(parcel: Parcel): Refresh {
            // This read keeps the parcel position aligned with the int that writeToParcel wrote.
            parcel.readInt()
            return Refresh
        }

        override fun newArray(size: Int): Array<out Refresh?> {
            return arrayOfNulls(size)
        }
    }
}
