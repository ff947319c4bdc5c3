/*
 * Pairs a Screen destination with a ParcelUuid id, which defaults to a fresh random one for each
 * item, and parcels both in a fixed order.
 */
package shared

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import java.util.UUID
import ui.Screen

data class BackstackItem(
    val destination: Screen,
    val id: ParcelUuid = ParcelUuid(UUID.randomUUID())
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeParcelable(destination, flags)
            writeParcelable(id, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BackstackItem> {
        /**
         * Reads the destination and then the id, matching writeToParcel, and a null read for
         * either fails at the !!.
         */
        override fun createFromParcel(parcel: Parcel) = BackstackItem(
            parcel.readParcelable<Screen>(BackstackItem::class.java.classLoader)!!,
            parcel.readParcelable<ParcelUuid>(BackstackItem::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<BackstackItem?> = arrayOfNulls(size)
    }
}
