/*
 * Wraps a nullable category identifier string so it can travel in a Parcel.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class CategoryId(val id: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the string; a null id survives the round trip because readString returns null
     * for it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryId> {
            override fun createFromParcel(`in`: Parcel): CategoryId {
                return CategoryId(`in`.readString())
            }

            override fun newArray(size: Int): Array<CategoryId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
