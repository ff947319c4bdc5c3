/*
 * Stores a medicine schedule row in the Room table medicine_item, and also moves it between
 * Android components as a Parcelable using hand-written code. writeToParcel and
 * Creator.createFromParcel form one wire format: both must visit the same fields in the same order
 * with the same encoding, or every later read shifts. Nullable values carry a leading 0/1 int
 * flag, and lists and sets carry a leading count. Booleans go out as an int 1 or 0, and days of
 * week as their enum names.
 */
package core

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.DayOfWeek

@Entity(tableName = "medicine_item")
data class MedicineItem(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val name: String,
    val originalDosage: String?,
    val displayName: String?,
    val note: String?,
    val startDate: String,
    val endDate: String?,
    val dosage: List<MedicineDosage>,
    val remainingPackageNotification: RemainingPackageNotification?,
    val colorEnumName: String,
    val iconEnumName: String,
    val periodically: Boolean,
    val daysFrequency: Set<DayOfWeek>,
    val sukl: String?,
    val leafletUrl: String?,
    val notificationsEnabled: Boolean,
    val alarmEnabled: Boolean,
    val formEnumName: String,
    val querySearch: String,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicineItem> = Creator()
    }

    class Creator : Parcelable.Creator<MedicineItem> {
        /**
         * Reads fields strictly in writeToParcel order: a non-null id arrives as int 1 followed by
         * its long, and a null id as a lone 0.
         */
        override fun createFromParcel(parcel: Parcel) = MedicineItem(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
            name = parcel.readString()!!,
            originalDosage = parcel.readString(),
            displayName = parcel.readString(),
            note = parcel.readString(),
            startDate = parcel.readString()!!,
            endDate = parcel.readString(),
            dosage = ArrayList<MedicineDosage>().apply {
                // Reads the count, then that many entries through MedicineDosage.CREATOR; an empty
                // list reads a 0 and nothing more.
                repeat(parcel.readInt()) {
                    add(MedicineDosage.CREATOR.createFromParcel(parcel))
                }
            },
            remainingPackageNotification = if (parcel.readInt() == 0) {
                null
            } else {
                RemainingPackageNotification.CREATOR.createFromParcel(parcel)
            },
            colorEnumName = parcel.readString()!!,
            iconEnumName = parcel.readString()!!,
            periodically = parcel.readInt() != 0,
            daysFrequency = LinkedHashSet<DayOfWeek>().apply {
                // LinkedHashSet keeps the days in the order they were written, and valueOf throws
                // IllegalArgumentException on a name that is not a DayOfWeek constant.
                repeat(parcel.readInt()) {
                    add(DayOfWeek.valueOf(parcel.readString()!!))
                }
            },
            sukl = parcel.readString(),
            leafletUrl = parcel.readString(),
            notificationsEnabled = parcel.readInt() != 0,
            alarmEnabled = parcel.readInt() != 0,
            formEnumName = parcel.readString()!!,
            querySearch = parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<MedicineItem>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        val id = id
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(name)
        out.writeString(originalDosage)
        out.writeString(displayName)
        out.writeString(note)
        out.writeString(startDate)
        out.writeString(endDate)
        out.writeInt(dosage.size)
        // Each entry writes itself right after the count with no per-item flag, so the reader
        // expects exactly dosage.size records.
        for (item in dosage) {
            item.writeToParcel(out, flags)
        }
        val remainingPackageNotification = remainingPackageNotification
        if (remainingPackageNotification == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            remainingPackageNotification.writeToParcel(out, flags)
        }
        out.writeString(colorEnumName)
        out.writeString(iconEnumName)
        out.writeInt(if (periodically) 1 else 0)
        out.writeInt(daysFrequency.size)
        // Days go out by name rather than ordinal, matching DayOfWeek.valueOf on the read side.
        for (item in daysFrequency) {
            out.writeString(item.name)
        }
        out.writeString(sukl)
        out.writeString(leafletUrl)
        out.writeInt(if (notificationsEnabled) 1 else 0)
        out.writeInt(if (alarmEnabled) 1 else 0)
        out.writeString(formEnumName)
        out.writeString(querySearch)
    }
}
