/*
 * Describes a selectable payment choice and makes it Parcelable by hand. writeToParcel writes its
 * five fields in a fixed order, and the nested Creator, exposed as CREATOR, reads them back in
 * that same order to rebuild the object. Equality and hashing cover all five fields.
 */
package core

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

class PaymentOption(
    val id: PaymentId,
    val uid: String?,
    val name: String,
    val image: String?,
    val price: BenuPrice,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentOption) return false

        if (id != other.id) return false
        if (uid != other.uid) return false
        if (name != other.name) return false
        if (image != other.image) return false
        if (price != other.price) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentOption(id=$id, uid=$uid, name=$name, image=$image, price=$price)"
    }

    /**
     * The field order here must match createFromParcel exactly; changing one side without the
     * other would misread every field that follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest, flags)
        dest.writeString(uid)
        dest.writeString(name)
        dest.writeString(image)
        price.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<PaymentOption> {
        override fun createFromParcel(parcel: Parcel): PaymentOption {
            // name is always written non-null, so the !! holds for parcels from writeToParcel; a
            // null string at that position would throw.
            return PaymentOption(
                id = PaymentId.CREATOR.createFromParcel(parcel),
                uid = parcel.readString(),
                name = parcel.readString()!!,
                image = parcel.readString(),
                price = parcelableCreator<BenuPrice>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PaymentOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PaymentOption> = Creator()
    }
}
