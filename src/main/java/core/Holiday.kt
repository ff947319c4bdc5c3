/*
 * Parcelable holiday entry with a nullable name, a nullable preformatted date and an open flag.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class Holiday(val name: String?, val dateFormatted: String?, val open: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(dateFormatted)
        // The Boolean is stored as an int: 1 for true, 0 for false. The reader treats any nonzero
        // value as true.
        out.writeInt(if (open) 1 else 0)
    }

    class Creator : Parcelable.Creator<Holiday> {
        override fun createFromParcel(parcel: Parcel): Holiday {
            // Arguments are evaluated left to right, which matches the write order of name,
            // dateFormatted, then open.
            return Holiday(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Holiday?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Holiday> = Creator()
    }

}
