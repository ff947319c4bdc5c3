/*
 * Holds an ordered list of navigation entries plus the NavAction tied to them. It is parcelled as
 * the item count, then each item, then the action's name.
 */
package shared

import android.os.Parcel
import android.os.Parcelable

data class Backstack(
    val items: List<BackstackItem>,
    val action: NavAction = NavAction.Idle
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(items.size)
            for (item in items) {
                item.writeToParcel(this, flags)
            }
            writeString(action.name)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Backstack> {
        override fun createFromParcel(parcel: Parcel): Backstack {
            // Reads the fields in the order writeToParcel wrote them. A stored count of 2 means
            // two items are read before the action name.
            val size = parcel.readInt()
            val items = ArrayList<BackstackItem>(size)
            repeat(size) {
                items.add(BackstackItem.createFromParcel(parcel))
            }
            return Backstack(items, enumValueOf<NavAction>(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<Backstack?> = arrayOfNulls(size)
    }
}
