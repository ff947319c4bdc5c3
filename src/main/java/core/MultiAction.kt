/*
 * Holds one action's state, including three StableList collections and two optional integers, and
 * copies it through a Parcel using hand-written code. writeToParcel and Creator.createFromParcel
 * share one field order. The nested lists delegate to StableList's own parcel code and are cast
 * back to their element types on read.
 */
package core

import android.os.Parcel
import android.os.Parcelable
import shared.StableList

data class MultiAction(
    val name: String,
    val message: String,
    val completed: Boolean,
    val type: MultiActionType,
    val maxItemCount: Int,
    val gifts: StableList<CartItem>,
    val addedItems: StableList<CartItem>,
    val products: StableList<MultiActionProduct>,
    val cheapestIndex: Int?,
    val requirePrice: Boolean,
    val progressPercent: Int,
    val discountValue: Int?
) : Parcelable {
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiAction> = Creator()
    }

    class Creator : Parcelable.Creator<MultiAction> {
        /**
         * Each StableList read is cast to its element type unchecked, so erasure lets a mismatched
         * list pass here and fail only when an element is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = MultiAction(
            name = parcel.readString()!!,
            message = parcel.readString()!!,
            completed = parcel.readInt() != 0,
            type = MultiActionType.valueOf(parcel.readString()!!),
            maxItemCount = parcel.readInt(),
            gifts = StableList.CREATOR.createFromParcel(parcel) as StableList<CartItem>,
            addedItems = StableList.CREATOR.createFromParcel(parcel) as StableList<CartItem>,
            products = StableList.CREATOR.createFromParcel(parcel) as StableList<MultiActionProduct>,
            cheapestIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
            requirePrice = parcel.readInt() != 0,
            progressPercent = parcel.readInt(),
            discountValue = if (parcel.readInt() == 0) null else parcel.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<MultiAction>(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(message)
        out.writeInt(if (completed) 1 else 0)
        out.writeString(type.name)
        out.writeInt(maxItemCount)
        // Lists must be written as gifts, addedItems, then products, the order in which the reader
        // casts them; swapping two would give each the other's contents.
        gifts.writeToParcel(out, flags)
        addedItems.writeToParcel(out, flags)
        products.writeToParcel(out, flags)
        val cheapestIndex = cheapestIndex
        if (cheapestIndex == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cheapestIndex)
        }
        out.writeInt(if (requirePrice) 1 else 0)
        // Written as-is, with no range check on either side.
        out.writeInt(progressPercent)
        val discountValue = discountValue
        if (discountValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(discountValue)
        }
    }
}
