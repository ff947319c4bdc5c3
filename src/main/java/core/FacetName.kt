/*
 * Parcelable pair made of a Text title and a string uid.
 */
package core

import android.os.Parcel
import android.os.Parcelable
import shared.Text

data class FacetName(val title: Text, val uid: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable records the Text class before its data, so reading it back needs a class
        // loader that can find Text.
        out.writeParcelable(title, flags)
        out.writeString(uid)
    }

    class Creator : Parcelable.Creator<FacetName> {
        override fun createFromParcel(parcel: Parcel): FacetName {
            // The class loader of FacetName is used to resolve Text. Both results are asserted
            // non-null because title and uid are non-nullable.
            return FacetName(
                parcel.readParcelable<Text>(FacetName::class.java.classLoader)!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FacetName?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FacetName> = Creator()
    }
}
