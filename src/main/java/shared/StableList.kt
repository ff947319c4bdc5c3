package shared

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable

/**
 * A List that Compose treats as stable; equal when the lists are equal.
 */
@Immutable
data class StableList<out A>(val items: List<A>) : List<A> by items, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeList(items)

    // Element types are erased, so the list read back fits any StableList type.
    companion object CREATOR : Parcelable.Creator<StableList<Nothing>> {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun createFromParcel(parcel: Parcel) =
            StableList(parcel.readArrayList(StableList::class.java.classLoader) as List<Nothing>)

        override fun newArray(size: Int) = arrayOfNulls<StableList<Nothing>>(size)
    }
}
