/*
 * A cart snapshot with its prices, chosen payment and delivery, items, vouchers and messages, made
 * Parcelable by hand. writeToParcel and createFromParcel mirror each other field by field, so both
 * must change together. Each nullable field is preceded by an int flag, 0 for absent or 1 for
 * present, followed by the value only when present. For example, a cart with no payment but a
 * chosen delivery writes the hash, then 0, then 1 and the delivery. The reader checks each flag
 * before deciding whether to read an object.
 */
package core

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import shared.StableList

data class Cart(
    val hash: CartHash,
    val selectedPayment: PaymentOption?,
    val selectedDelivery: DeliveryOption?,
    val totalPrice: BenuPrice,
    val productTotalPrice: BenuPrice,
    val paymentPrice: BenuPrice?,
    val deliveryPrice: BenuPrice?,
    val isOtc: Boolean,
    val items: StableList<CartItem>,
    val vouchers: StableList<CartVoucher>,
    val cartMessages: StableList<CartMessage>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        hash.writeToParcel(out, flags)

        // A 0 flag marks null, and 1 means the option's own parcel data follows. The reader uses
        // readInt() == 0 to mirror this.
        selectedPayment.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        selectedDelivery.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        totalPrice.writeToParcel(out, flags)
        productTotalPrice.writeToParcel(out, flags)

        paymentPrice.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        deliveryPrice.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                it.writeToParcel(out, flags)
            }
        }

        // Written as 1 or 0 and read back as readInt() != 0.
        writeInt(if (isOtc) 1 else 0)

        // Each list writes its own data, and StableList.CREATOR reads the three back in this
        // order: items, vouchers, messages.
        items.writeToParcel(out, flags)
        vouchers.writeToParcel(out, flags)
        cartMessages.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<Cart> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Arguments are read strictly in write order. One extra or missing readInt shifts
            // every later field.
            Cart(
                CartHash.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else PaymentOption.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else parcelableCreator<DeliveryOption>().createFromParcel(parcel),
                parcelableCreator<BenuPrice>().createFromParcel(parcel),
                parcelableCreator<BenuPrice>().createFromParcel(parcel),
                if (readInt() == 0) null else parcelableCreator<BenuPrice>().createFromParcel(parcel),
                if (readInt() == 0) null else parcelableCreator<BenuPrice>().createFromParcel(parcel),
                readInt() != 0,
                StableList.CREATOR.createFromParcel(parcel),
                StableList.CREATOR.createFromParcel(parcel),
                StableList.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Cart?>(size)
    }
}
