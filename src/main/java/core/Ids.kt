/*
 * Gives each kind of identifier and small API value its own wrapper type, so the compiler rejects
 * an OrderId where a ProductId is expected even though both hold a String. Every data class with a
 * CREATOR writes its fields in writeToParcel and reads them back in the same order in
 * createFromParcel. CartVoucher nests this scheme: it writes its CartItemId field by field inside
 * its own parcel and reads it back through CartItemId.CREATOR. Token and RefreshToken are inline
 * value classes with no Parcel support, and SessionState models three session states.
 */
package core

import android.os.Parcel
import android.os.Parcelable

// Ids and small values the API hands out, each written to a Parcel as its one field.

data class ProductId(val value: String) : CartAction {
    /**
     * Returns 0 because no field here is a file descriptor, the only case Parcelable reports
     * through this method.
     */
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    /**
     * A companion object named CREATOR becomes a static CREATOR field on the class, which is the
     * name Android looks up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ProductId> {
        // readString()!! throws if the parcel holds null at this position; writeToParcel never
        // writes null because value is a non-null String.
        override fun createFromParcel(parcel: Parcel) = ProductId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ProductId?>(size)
    }
}

data class OrderId(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object CREATOR : Parcelable.Creator<OrderId> {
        override fun createFromParcel(parcel: Parcel) = OrderId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<OrderId?>(size)
    }
}

data class PharmacyId(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object CREATOR : Parcelable.Creator<PharmacyId> {
        override fun createFromParcel(parcel: Parcel) = PharmacyId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<PharmacyId?>(size)
    }
}

data class ErpId(val value: Int) : Parcelable {
    override fun describeContents() = 0
    /**
     * The only Int id, so it pairs writeInt with readInt; reading a string from this slot would
     * misread the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(value)

    companion object CREATOR : Parcelable.Creator<ErpId> {
        override fun createFromParcel(parcel: Parcel) = ErpId(parcel.readInt())
        override fun newArray(size: Int) = arrayOfNulls<ErpId?>(size)
    }
}

data class NewId(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object CREATOR : Parcelable.Creator<NewId> {
        override fun createFromParcel(parcel: Parcel) = NewId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<NewId?>(size)
    }
}

data class CartItemId(val value: String) : CartAction {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object CREATOR : Parcelable.Creator<CartItemId> {
        override fun createFromParcel(parcel: Parcel) = CartItemId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CartItemId?>(size)
    }
}

data class PaymentId(val id: String) : CartAction {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(id)

    companion object CREATOR : Parcelable.Creator<PaymentId> {
        override fun createFromParcel(parcel: Parcel) = PaymentId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<PaymentId?>(size)
    }
}

data class DeliveryId(val id: String) : CartAction {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(id)

    companion object CREATOR : Parcelable.Creator<DeliveryId> {
        override fun createFromParcel(parcel: Parcel) = DeliveryId(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<DeliveryId?>(size)
    }
}

data class CartHash(val hash: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(hash)

    companion object CREATOR : Parcelable.Creator<CartHash> {
        override fun createFromParcel(parcel: Parcel) = CartHash(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CartHash?>(size)
    }
}

data class Voucher(val code: String) : CartAction {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(code)

    companion object CREATOR : Parcelable.Creator<Voucher> {
        override fun createFromParcel(parcel: Parcel) = Voucher(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<Voucher?>(size)
    }
}

/**
 * An inline value class: usually stored as the bare String at runtime, yet a separate type for the
 * compiler, and not Parcelable.
 */
@JvmInline
value class Token(val value: String)

@JvmInline
value class RefreshToken(val value: String)

data class CartVoucher(val id: CartItemId, val canRemove: Boolean, val name: String, val price: BenuPrice) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes id, canRemove, name and price in this order, and createFromParcel must read them in
     * the same order. The id goes in inline without a class marker, while writeParcelable records
     * the price's class and so needs a class loader on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        id.writeToParcel(out, flags)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero Int as true.
        writeInt(if (canRemove) 1 else 0)
        writeString(name)
        writeParcelable(price, flags)
    }

    companion object CREATOR : Parcelable.Creator<CartVoucher> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            CartVoucher(CartItemId.CREATOR.createFromParcel(parcel), readInt() != 0, readString()!!, readParcelable(BenuPrice::class.java.classLoader)!!)
        }
        override fun newArray(size: Int) = arrayOfNulls<CartVoucher?>(size)
    }
}

data class Subcategories(val title: String, val list: List<Category>)

sealed interface SessionState {
    object Unknown : SessionState
    object NoSession : SessionState
    /**
     * Fully qualified because inside this interface the bare name Session would resolve to this
     * nested class.
     */
    data class Session(val session: core.Session) : SessionState
}
