/*
 * Holds a customer's loyalty card details and lets them pass between Android components as a
 * Parcelable. writeToParcel writes the ten fields as strings in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package core

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class holding loyalty card attributes.
 *
 */
data class LoyaltyCard (
    val firstname: String,
    val lastname: String,
    val email: String,
    val birthDate: String?,
    val gender: String?,
    val communication: String?,
    val phone: String,
    val street: String,
    val city: String,
    val postCode: String
): Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly. The !! makes a null in any non-null field
     * throw, while birthDate, gender and communication may come back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(firstname)
        out.writeString(lastname)
        out.writeString(email)
        out.writeString(birthDate)
        out.writeString(gender)
        out.writeString(communication)
        out.writeString(phone)
        out.writeString(street)
        out.writeString(city)
        out.writeString(postCode)
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyCard> {
        override fun createFromParcel(parcel: Parcel): LoyaltyCard {
            return LoyaltyCard(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyCard?> {
            return arrayOfNulls(size)
        }
    }
}
