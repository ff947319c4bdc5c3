package ui

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import core.CategoryKey
import core.FacetId
import core.ProductRating
import core.Registration

// Each nested type is a parcelable screen route that carries its own arguments.
sealed interface Screen : Parcelable {

    data class Web(
        val title: String,
        val url: String
    ) : Screen {

        /**
         * 0 means this route holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(url)
        }

        /**
         * A companion named CREATOR becomes a static CREATOR field on Web, which is what
         * Parcelable lookup requires.
         */
        companion object CREATOR : Parcelable.Creator<Web> {
            override fun createFromParcel(parcel: Parcel): Web {
                // Reads follow write order: title first, then url. A null string read back throws
                // NullPointerException through !!.
                return Web(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Web?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ProductList(
        val title: String,
        val categoryKey: CategoryKey,
        val filter: MutableState<List<FacetId>>
    ) : Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            // The key is written inline with no type marker, between title and filter. The reader
            // calls CategoryKey.CREATOR at exactly this point, so the two orders must stay in
            // step.
            categoryKey.writeToParcel(parcel, flags)
            parcel.writeValue(filter)
        }

        companion object CREATOR : Parcelable.Creator<ProductList> {
            override fun createFromParcel(parcel: Parcel): ProductList {
                return ProductList(
                    title = parcel.readString()!!,
                    categoryKey = CategoryKey.CREATOR.createFromParcel(parcel),
                    filter = parcel.readValue(ProductList::class.java.classLoader) as MutableState<List<FacetId>>
                )
            }

            override fun newArray(size: Int): Array<ProductList?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ProductRatings(
        val reviews: List<ProductRating>,
        val rating: Double,
        val index: Int
    ) : Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each review is written inline through its own writeToParcel, with no type marker, so
            // the reader must call ProductRating.CREATOR directly and in this same order.
            parcel.writeInt(reviews.size)
            reviews.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeDouble(rating)
            parcel.writeInt(index)
        }

        companion object CREATOR : Parcelable.Creator<ProductRatings> {
            override fun createFromParcel(parcel: Parcel): ProductRatings {
                // The count is written ahead of the items, so reading exactly that many leaves the
                // parcel positioned at the rating. Two reviews give an int 2, two ProductRating
                // bodies, then a double and an int.
                val size = parcel.readInt()
                val list = ArrayList<ProductRating>(size)
                repeat(size) {
                    list.add(ProductRating.CREATOR.createFromParcel(parcel))
                }
                return ProductRatings(
                    reviews = list,
                    rating = parcel.readDouble(),
                    index = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ProductRatings?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Walkthrough : Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A placeholder int gives this route a body of its own. The reader consumes it, so
            // reads and writes stay symmetric.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Walkthrough> {
            override fun createFromParcel(parcel: Parcel): Walkthrough {
                parcel.readInt() // Consume dummy value
                // Returning the existing object keeps a single instance, so equality and
                // when-branches on this route still match after restore.
                return Walkthrough
            }

            override fun newArray(size: Int): Array<Walkthrough?> {
                return arrayOfNulls(size)
            }
        }
    }

    object UsedLibraries : Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UsedLibraries> {
            override fun createFromParcel(parcel: Parcel): UsedLibraries {
                parcel.readInt()
                return UsedLibraries
            }

            override fun newArray(size: Int): Array<UsedLibraries?> {
                return arrayOfNulls(size)
            }
        }
    }

    object RequestDeleteAcc : Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestDeleteAcc> {
            override fun createFromParcel(parcel: Parcel): RequestDeleteAcc {
                parcel.readInt()
                return RequestDeleteAcc
            }

            override fun newArray(size: Int): Array<RequestDeleteAcc?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Profile : Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel): Profile {
                parcel.readInt()
                return Profile
            }

            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }
    }

    object ProfileEdit : Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileEdit> {
            override fun createFromParcel(parcel: Parcel): ProfileEdit {
                parcel.readInt()
                return ProfileEdit
            }

            override fun newArray(size: Int): Array<ProfileEdit?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Register(val email: String, val withCard: Boolean): Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(email)
            // The Boolean is stored as an int, 1 or 0. On read, any nonzero value counts as true.
            parcel.writeInt(if (withCard) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Register> {
            override fun createFromParcel(parcel: Parcel): Register {
                return Register(
                    email = parcel.readString()!!,
                    withCard = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Register?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RegistrationActivation(val token: String?): Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The token may be null. writeString and readString carry null through unchanged, so
            // the reader has no !!.
            parcel.writeString(token)
        }

        companion object CREATOR : Parcelable.Creator<RegistrationActivation> {
            /**
             * A token written as null comes back as null, not as an empty string.
             */
            override fun createFromParcel(parcel: Parcel): RegistrationActivation {
                return RegistrationActivation(
                    token = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RegistrationActivation?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RegistrationCheckMail(val email: String): Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(email)
        }

        companion object CREATOR : Parcelable.Creator<RegistrationCheckMail> {
            override fun createFromParcel(parcel: Parcel): RegistrationCheckMail {
                return RegistrationCheckMail(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RegistrationCheckMail?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RegistrationGDPR(val data: Registration, val withCard: Boolean): Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Registration body goes first and withCard follows it. Reading withCard first
            // would shift every later value.
            data.writeToParcel(parcel, flags)
            parcel.writeInt(if (withCard) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<RegistrationGDPR> {
            override fun createFromParcel(parcel: Parcel): RegistrationGDPR {
                return RegistrationGDPR(
                    data = Registration.CREATOR.createFromParcel(parcel),
                    withCard = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RegistrationGDPR?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class SelectBranch(val type: String, val title: String): Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Fields are read back in this order, type then title. Swapping either side would
            // exchange the two values silently.
            parcel.writeString(type)
            parcel.writeString(title)
        }

        companion object CREATOR : Parcelable.Creator<SelectBranch> {
            override fun createFromParcel(parcel: Parcel): SelectBranch {
                return SelectBranch(
                    type = parcel.readString()!!,
                    title = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SelectBranch?> {
                return arrayOfNulls(size)
            }
        }
    }
}
