/*
 * Holds one review's date, numeric rating and text, and implements Parcelable by hand so it can be
 * written to and read from an Android Parcel.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class ProductRating(
    val date: String,
    val rating: Double,
    val ratingText: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeDouble(rating)
        parcel.writeString(ratingText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR, the field Android looks up when it rebuilds Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<ProductRating> {
        /**
         * Reads the fields in the order writeToParcel writes them; the !! calls throw if either
         * string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): ProductRating {
            return ProductRating(
                date = parcel.readString()!!,
                rating = parcel.readDouble(),
                ratingText = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProductRating?> {
            return arrayOfNulls(size)
        }
    }

}
