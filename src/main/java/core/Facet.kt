/*
 * Parcelable value made of an order, a name and an optional alias. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: one int, then two strings.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class Facet(
        val order: Int,
        val name: String,
        val alias: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)
        out.writeString(name)
        out.writeString(alias)
    }

    class Creator : Parcelable.Creator<Facet> {
        override fun createFromParcel(parcel: Parcel): Facet {
            // The name is asserted non-null because writeToParcel always writes a non-null String
            // for it, while the alias may come back null.
            return Facet(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Facet?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Facet> = Creator()
    }
}
