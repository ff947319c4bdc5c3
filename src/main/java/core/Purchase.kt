/*
 * Holds a purchase name and its quantity, parcelled as the name string and then the quantity int,
 * and read back in that same order.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class Purchase(val name: String, val quantity: Int): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<Purchase> {
            override fun createFromParcel(parcel: Parcel): Purchase {
                return Purchase(parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int) = arrayOfNulls<Purchase>(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(quantity)
    }
}
