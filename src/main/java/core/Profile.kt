/*
 * Carries a user's identity, billing and delivery details, two consent flags, an optional points
 * balance and a points flag, and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and createFromParcel in CREATOR reads them
 * back in exactly that order, so both must change together. Booleans are stored as 1 or 0 ints,
 * and the nullable points value is written after a presence marker.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class Profile(val userID: String,
                   val email: String,
                   val firstname: String,
                   val lastname: String,
                   val billingStreet: String?,
                   val billingCity: String?,
                   val billingZip: String?,
                   val billingPhone: String?,
                   val deliveryStreet: String?,
                   val deliveryCity: String?,
                   val deliveryZip: String?,
                   val mailing: Boolean,
                   val personal: Boolean,
                   val points: Int?,
                   val pointsTransforming: Boolean): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel): Profile {
                // Each read must match the write at the same position in writeToParcel; if one
                // read is missing or moved, every later field is shifted. For points, the first
                // int is the marker: 0 gives null, and otherwise the next int is the value.
                return Profile(parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readString(),
                               parcel.readInt() != 0,
                               parcel.readInt() != 0,
                               if (parcel.readInt() == 0) null else parcel.readInt(),
                               parcel.readInt() != 0)
            }

            override fun newArray(size: Int) = arrayOfNulls<Profile>(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userID)
        out.writeString(email)
        out.writeString(firstname)
        out.writeString(lastname)
        out.writeString(billingStreet)
        out.writeString(billingCity)
        out.writeString(billingZip)
        out.writeString(billingPhone)
        out.writeString(deliveryStreet)
        out.writeString(deliveryCity)
        out.writeString(deliveryZip)
        // Any nonzero int reads back as true, so mailing true is written as 1 and restored as
        // true.
        out.writeInt((if (mailing) 1 else 0))
        out.writeInt((if (personal) 1 else 0))
        // A null value writes only the 0 marker; otherwise the marker 1 is followed by the value
        if (points == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(points)
        }
        out.writeInt((if (pointsTransforming) 1 else 0))
    }
}
