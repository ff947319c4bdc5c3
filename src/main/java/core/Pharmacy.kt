/*
 * Models a pharmacy as an immutable record that can travel between Android components in a Parcel
 * and be drawn as an item on a clustered map. writeToParcel and the CREATOR companion must handle
 * the fields in exactly the same order, because a Parcel stores no field names. Nested values are
 * written through their own writeToParcel and read back through their matching creators.
 */
package core

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class Pharmacy(
        val id: PharmacyId,
        val coordinates: LatLng?,
        val name: String,
        val address: String,
        val phone: String?,
        val email: String?,
        val supportErp : Boolean,
        val categories: List<PharmacyCategory>,
        val openingHours: List<OpenHour>,
        val pharmacist: Pharmacist?,
        val holidays: List<Holiday>) : Parcelable, ClusterItem {

        /**
         * A pharmacy without coordinates is placed at 0.0, 0.0 rather than left out, so the
         * clustering code always receives a non-null position.
         */
        override fun getPosition() : LatLng = coordinates ?: LatLng(0.0, 0.0)
        override fun getTitle() = name
        override fun getSnippet() = address
        override fun getZIndex() = 1f

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
                with(out) {
                        id.writeToParcel(out, flags)
                        writeParcelable(coordinates, flags)
                        writeString(name)
                        writeString(address)
                        writeString(phone)
                        writeString(email)
                        // Booleans are written as 1 or 0, and any non-zero value is read back as
                        // true.
                        writeInt(if (supportErp) 1 else 0)
                        // Each list is prefixed by its size so the reader knows how many items
                        // follow; two categories write 2 and then two names.
                        writeInt(categories.size)
                        // Categories are stored by enum constant name and restored with valueOf,
                        // so a parcel holding a name that no longer exists as a constant fails to
                        // read.
                        categories.forEach() { writeString(it.name) }
                        writeInt(openingHours.size)
                        openingHours.forEach() { it.writeToParcel(out, flags) }
                        // A nullable pharmacist gets a 0 or 1 marker first, and the reader checks
                        // it before calling Pharmacist.CREATOR.
                        if (pharmacist == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                pharmacist.writeToParcel(out, flags)
                        }
                        writeInt(holidays.size)
                        holidays.forEach { it.writeToParcel(out, flags) }
                }
        }

        companion object CREATOR : Parcelable.Creator<Pharmacy> {
                override fun createFromParcel(parcel: Parcel): Pharmacy {
                        return Pharmacy(
                                PharmacyId.CREATOR.createFromParcel(parcel),
                                parcel.readParcelable(Pharmacy::class.java.classLoader),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readInt() != 0,
                                MutableList(parcel.readInt()) { PharmacyCategory.valueOf(parcel.readString()) },
                                MutableList(parcel.readInt()) { parcelableCreator<OpenHour>().createFromParcel(parcel) },
                                if (parcel.readInt() == 0) null else Pharmacist.CREATOR.createFromParcel(parcel),
                                MutableList(parcel.readInt()) { Holiday.CREATOR.createFromParcel(parcel) })
                }

                override fun newArray(size: Int): Array<Pharmacy?> {
                        return arrayOfNulls(size)
                }
        }
}
