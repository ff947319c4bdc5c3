/*
 * Holds the state of a location lookup (permission, GPS availability, loading and an optional
 * coordinate) as a value with field-by-field equality. It can be passed through a Parcel.
 * writeToParcel and createFromParcel must keep the same field order, with booleans as ints and the
 * location last.
 */
package ui.pharmacies

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

class GeoLocation(
    val hasPermission: Boolean,
    val hasGps: Boolean,
    val loading: Boolean,
    val location: LatLng?
) : Parcelable {
    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * All four fields must match, so two instances with null locations and the same flags are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoLocation) return false

        if (hasPermission != other.hasPermission) return false
        if (hasGps != other.hasGps) return false
        if (loading != other.loading) return false
        if (location != other.location) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal instances hash alike. A null location adds 0.
     */
    override fun hashCode(): Int {
        var result = hasPermission.hashCode()
        result = 31 * result + hasGps.hashCode()
        result = 31 * result + loading.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GeoLocation(hasPermission=$hasPermission, hasGps=$hasGps, loading=$loading, location=$location)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans go out as 1 or 0. The reader takes any nonzero int as true.
        parcel.writeInt(if (hasPermission) 1 else 0)
        parcel.writeInt(if (hasGps) 1 else 0)
        parcel.writeInt(if (loading) 1 else 0)
        // A null location is written as a null marker and is read back as null.
        parcel.writeParcelable(location, flags)
    }

    companion object CREATOR : Parcelable.Creator<GeoLocation> {
        override fun createFromParcel(parcel: Parcel): GeoLocation {
            // Reads must follow the write order exactly, or values land in the wrong fields.
            val hasPermission = parcel.readInt() != 0
            val hasGps = parcel.readInt() != 0
            val loading = parcel.readInt() != 0

            @Suppress("DEPRECATION")
            val location = parcel.readParcelable<LatLng>(GeoLocation::class.java.classLoader)
            return GeoLocation(
                hasPermission = hasPermission,
                hasGps = hasGps,
                loading = loading,
                location = location
            )
        }

        override fun newArray(size: Int): Array<GeoLocation?> {
            return arrayOfNulls(size)
        }
    }
}
