/*
 * One cart line: the product, its cart id, image, quantity, price and line type. It also carries
 * flags for whether the user may remove the line or change its quantity, both true by default. The
 * line is parcelled manually, with writeToParcel and createFromParcel walking the fields in the
 * same order.
 */
package core

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class CartItem(
    val base: BaseProduct,
    val cartId: CartItemId,
    val image: String?,
    val multiactionName: String? = null,
    val quantity: Int,
    val canRemove: Boolean = true,
    val canChangeQuantity: Boolean = true,
    val itemPrice: BenuPrice,
    val type: CartItemType
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        base.writeToParcel(out, flags)
        cartId.writeToParcel(out, flags)
        writeString(image)
        writeString(multiactionName)
        writeInt(quantity)
        // Booleans go out as 1 or 0 and are read back with != 0.
        writeInt(if (canRemove) 1 else 0)
        writeInt(if (canChangeQuantity) 1 else 0)
        itemPrice.writeToParcel(out, flags)
        // The type is stored by its enum name. CartItemType.valueOf throws
        // IllegalArgumentException on any name that is not a current constant.
        writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<CartItem> {
        /**
         * image and multiactionName may come back null. The type string is read with !!, so a null
         * there throws.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            CartItem(
                parcelableCreator<BaseProduct>().createFromParcel(parcel),
                CartItemId.CREATOR.createFromParcel(parcel),
                readString(),
                readString(),
                readInt(),
                readInt() != 0,
                readInt() != 0,
                parcelableCreator<BenuPrice>().createFromParcel(parcel),
                CartItemType.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CartItem?>(size)
    }
}
