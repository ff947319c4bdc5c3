/*
 * A text banner shown in the cart, parcelled as two strings: the text and the CartBannerType name.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class CartMessage(
    val text: String,
    val type: CartBannerType
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(text)
        writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<CartMessage> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Both strings are read with !!, and valueOf rejects a type name that is not an
            // existing CartBannerType constant.
            CartMessage(
                readString()!!,
                CartBannerType.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CartMessage?> = arrayOfNulls(size)
    }
}
