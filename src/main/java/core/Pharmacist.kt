/*
 * Holds a pharmacist's optional name and description, parcelled by hand as two strings.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class Pharmacist(
  val name: String?,
  val desc: String?,
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
    out.writeString(desc)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Pharmacist> =
      object : Parcelable.Creator<Pharmacist> {
        // Reads the name and then the description, the order writeToParcel writes them; changing
        // the order on only one side swaps the two fields.
        override fun createFromParcel(parcel: Parcel): Pharmacist {
          return Pharmacist(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Pharmacist?> {
          return arrayOfNulls(size)
        }
      }
  }
}
