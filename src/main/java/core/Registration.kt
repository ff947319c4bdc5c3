/*
 * Holds sign-up input and passes it between Android components: email, name, surname, password and
 * two opt-in flags that default to false. The four strings are written in declaration order,
 * followed by the flags as 1 or 0 ints. createFromParcel reads them back in that same order.
 */
package core

import android.os.Parcel
import android.os.Parcelable

data class Registration(
        val email: String,
        val name: String,
        val surname: String,
        val password: String,
        val news: Boolean = false,
        val customNews: Boolean = false
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<Registration> {
            override fun createFromParcel(parcel: Parcel): Registration {
                return Registration(parcel.readString(),
                                    parcel.readString(),
                                    parcel.readString(),
                                    parcel.readString(),
                                    parcel.readInt() != 0,
                                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int) = arrayOfNulls<Registration>(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(name)
        out.writeString(surname)
        out.writeString(password)
        // Both flags are always written and read, so their false defaults only apply when the
        // object is built in code, not when it is unparcelled.
        out.writeInt((if (news) 1 else 0))
        out.writeInt((if (customNews) 1 else 0))
    }
}
