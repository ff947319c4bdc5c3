package core

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Data class holding a Medicine dosage attributes.
 *
 */
data class MedicineDosage(
    val title: String?,
    val startTime: Long,
    val period: Int,
    val amount: Dosage
) : Parcelable {
    /**
     * Mirrors writeToParcel: title (nullable), startTime, period, then the nested Dosage read from
     * the same parcel position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcelableCreator<Dosage>().createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeLong(startTime)
        out.writeInt(period)
        // Dosage is written inline rather than through writeParcelable, so the constructor reads
        // it back with parcelableCreator<Dosage>() directly.
        amount.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<MedicineDosage> {
        override fun createFromParcel(parcel: Parcel): MedicineDosage {
            return MedicineDosage(parcel)
        }

        override fun newArray(size: Int): Array<MedicineDosage?> {
            return arrayOfNulls(size)
        }
    }
}
