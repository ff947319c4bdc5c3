/*
 * Holds one product found by a calendar search and lets Android pass it between components through
 * a Parcel. writeToParcel and createFromParcel have to handle the five fields in the same order.
 * equals and hashCode compare every field, including the private id.
 */
package core

import android.os.Parcel
import android.os.Parcelable

class CalendarSearchProduct(
    private val id: ProductId,
    val sukl: String?,
    val name: String,
    val query: String,
    val description: String?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The write order is id, sukl, name, query, description, and createFromParcel reads them back
     * in that order. Reordering or adding a field means changing both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        id.writeToParcel(out, flags)
        writeString(sukl)
        writeString(name)
        writeString(query)
        writeString(description)
    }

    override fun toString(): String =
        "CalendarSearchProduct(id=$id, sukl=$sukl, name=$name, query=$query, description=$description)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarSearchProduct) return false

        if (id != other.id) return false
        if (sukl != other.sukl) return false
        if (name != other.name) return false
        if (query != other.query) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null sukl or description adds 0 here, and equals treats two nulls as equal, so such
        // products still hash alike.
        result = 31 * result + (sukl?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<CalendarSearchProduct> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // name and query are read with !!, so a parcel holding null in either slot throws
            // NullPointerException. sukl and description may come back null.
            CalendarSearchProduct(
                ProductId.CREATOR.createFromParcel(parcel),
                readString(),
                readString()!!,
                readString()!!,
                readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CalendarSearchProduct?>(size)
    }
}
