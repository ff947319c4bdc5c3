/*
 * Holds a pharmacy list together with the time it was fetched. It is parcelled by hand as the
 * timestamp, then the count, then each pharmacy in order.
 */
package core

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class PharmaciesList(
  val timestamp: String,
  val pharmacies: List<Pharmacy>,
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PharmaciesList> =
      object : Parcelable.Creator<PharmaciesList> {
        // Reads the fields in the order writeToParcel writes them; the count read first sets how
        // many Pharmacy records follow.
        override fun createFromParcel(parcel: Parcel): PharmaciesList {
          return PharmaciesList(
            parcel.readString(),
            (0 until parcel.readInt())
              .map {
                parcelableCreator<Pharmacy>().createFromParcel(parcel)
              },
          )
        }

        override fun newArray(size: Int): Array<PharmaciesList?> {
          return arrayOfNulls(size)
        }
      }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order must stay the same as in createFromParcel, or reading back misplaces the
   * fields.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(timestamp)
    out.writeInt(pharmacies.size)
    pharmacies.forEach { it.writeToParcel(out, flags) }
  }
}
