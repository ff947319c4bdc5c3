/*
 * Holds a card string, a points total and purchases grouped under string keys, and passes them
 * between Android components. writeToParcel writes the card and points, then the group count, then
 * each Pair through writeSerializable. createFromParcel uses that count to know how many Pairs to
 * read back.
 */
package core

import android.os.Parcel
import android.os.Parcelable
import kotlin.Pair

data class Purchases(val card: String?, val points: Int, val items: List<Pair<String, List<Purchase>>>):
        Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<Purchases> {
            override fun createFromParcel(parcel: Parcel): Purchases {
                val card = parcel.readString()
                val points = parcel.readInt()
                val size = parcel.readInt()
                val items = ArrayList<Pair<String, List<Purchase>>>(size)
                for (i in 0 until size) {
                    // The cast is unchecked for the generic types, so at runtime only the Pair
                    // class itself is verified.
                    items.add(parcel.readSerializable() as Pair<String, List<Purchase>>)
                }
                return Purchases(card, points, items)
            }

            override fun newArray(size: Int) = arrayOfNulls<Purchases>(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(card)
        out.writeInt(points)
        out.writeInt(items.size)
        for (item in items) {
            out.writeSerializable(item)
        }
    }
}
