/*
 * Pairs a start time and an amount with a delay unit, and parcels them as a long, an int and the
 * unit's name, in that order.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class RemainingPackageNotification(
        val startTime: Long,
        val amount: Int,
        val type: RemainingDelayType
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<RemainingPackageNotification> {
            override fun createFromParcel(parcel: Parcel): RemainingPackageNotification {
                val startTime = parcel.readLong()
                val amount = parcel.readInt()
                // valueOf throws IllegalArgumentException when the string matches no constant.
                // Reading therefore depends on the constant names, not on their int values.
                val type = RemainingDelayType.valueOf(parcel.readString())
                return RemainingPackageNotification(startTime, amount, type)
            }

            override fun newArray(size: Int) = arrayOfNulls<RemainingPackageNotification>(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(startTime)
        out.writeInt(amount)
        out.writeString(type.name)
    }
}
