/*
 * Parcelable key that pairs a FacetName section with an item string and an optional alias. The
 * section is written inline by FacetName's own writer, so the reader must rebuild it through
 * FacetName.CREATOR before reading the two strings.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class FacetId(
    val section: FacetName,
    val item: String,
    val alias: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This writes no class header, unlike writeParcelable, so the reader needs no class loader
        // but must call FacetName.CREATOR directly.
        section.writeToParcel(out, flags)
        out.writeString(item)
        out.writeString(alias)
    }

    class Creator : Parcelable.Creator<FacetId> {
        override fun createFromParcel(parcel: Parcel): FacetId {
            return FacetId(
                FacetName.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FacetId?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FacetId> = Creator()
    }
}
