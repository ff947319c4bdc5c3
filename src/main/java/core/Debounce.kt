/*
 * Carries a cart item id and a quantity as a cart action that can be put in a Parcel.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class Debounce(val id: CartItemId, val quantity: Int): CartAction, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The id is written first and the quantity last; createFromParcel reads them in the same
        // order.
        id.writeToParcel(out, flags)
        out.writeInt(quantity)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Debounce> {
            override fun createFromParcel(`in`: Parcel): Debounce {
                return Debounce(CartItemId.CREATOR.createFromParcel(`in`), `in`.readInt())
            }

            override fun newArray(size: Int): Array<Debounce?> {
                return arrayOfNulls(size)
            }
        }
    }
}
