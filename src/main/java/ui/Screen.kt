/*
 * Defines every navigation destination of the app as one sealed family, so code that switches on a
 * Screen with `when` must handle each variant. Every variant is Parcelable and can be written into
 * a Parcel. Most variants get their parcel code from @Parcelize. The rest hand-write writeToParcel
 * with a matching CREATOR, and in those the read order must mirror the write order field by field.
 * Many variants carry Compose MutableState marked @RawValue, so the code that opens a screen and
 * the screen itself hold the same state object, and writes made by one are seen by the other.
 */
package ui

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import core.CalendarSearchProduct
import core.DeliveryId
import core.LoyaltyCard
import core.MedicineItem
import core.Registration
import java.util.UUID
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import core.CategoryKey
import core.FacetId
import core.ProductRating
import core.NewId
import core.OrderId
import core.ProductId
import core.DeliveryOptions
import core.Facet
import core.FacetName
import core.Like
import core.MultiAction
import core.PharmacyId
import core.SearchType
import ui.prescriptions.PrescriptionReserveInfo
import ui.product.ProductsListSorting
import cz.belrorex.lekarna.payU.PayUPayment
import ui.session.LogoutMessage

/**
 * Plain classes here use identity equality, so two separately built instances such as Home() never
 * compare equal. Objects and the data classes (Web, ProductList, Register and the others) compare
 * by value. Bear this in mind wherever destinations are compared with ==.
 */
sealed interface Screen : Parcelable {

    /**
     * Defaults to CONTENT. Only LastMedicine, SaveAsCalendar, Doc and Calendar override it, with
     * FAVORITED, END_DELIVERY, QUESTIONNAIRES and CALENDAR respectively.
     */
    val widgetType: WidgetType
        get() = WidgetType.CONTENT

    /**
     * The forceLogout default is evaluated on each construction, so every Login made without that
     * argument gets its own fresh state holding false. A caller that passes its own state can flip
     * it later and the screen sees the change.
     */
    @Parcelize
    class Login(
        val token: @RawValue MutableState<String>? = null,
        val forceLogout: @RawValue MutableState<Boolean> = mutableStateOf(false)
    ) : Screen

    @Parcelize
    class TokenLoginValidate(
        val token: String
    ) : Screen

    @Parcelize
    class LoginValidate(
        val email: String,
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class ThirdPartyLogin(
        val authKey: String,
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class ForgotPassword(
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class ForgotPasswordWait(
        val email: String
    ) : Screen

    @Parcelize
    class ResetPassword(
        val token: String,
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    object PasswordIsChanged : Screen

    /**
     * Data is held in shared state, so the opener can replace the RegistrationExtra while this
     * screen is shown.
     */
    @Parcelize
    class LoginWait(
        val data: @RawValue MutableState<RegistrationExtra>
    ) : Screen

    /**
     * Both selectors default to null, unlike the other forgot-login variants, which default
     * selectType to a number.
     */
    @Parcelize
    class LoginForgotLogin(
        val select: Int? = null,
        val selectType: Int? = null,
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    object ForgotLoginWait : Screen

    /**
     * Defaults selectType to 0. LoginForgotLoginAddress defaults it to 1, and the two FullSomeData
     * variants also default to 0.
     */
    @Parcelize
    class LoginForgotLoginEmail(
        val selectType: Int? = 0
    ) : Screen

    @Parcelize
    class LoginForgotLoginAddress(
        val selectType: Int? = 1
    ) : Screen

    @Parcelize
    class LoginForgotLoginAddressCreate(
        val zip: String,
        val name: String,
        val city: String,
        val surname: String,
        val street: String,
        val number: String
    ) : Screen

    @Parcelize
    class LoginForgotLoginAddressSave(
        val address: AddressPart
    ) : Screen

    @Parcelize
    class LoginForgotLoginFullSomeData(
        val selectType: Int? = 0,
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class LoginForgotLoginFullSomeDataCreate(
        val selectType: Int? = 0,
        val data: String,
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    object LoginForgotLoginFull : Screen

    @Parcelize
    object LoginForgotLoginFullContacts : Screen

    @Parcelize
    class CheckProfile(
        val user: ProfileUser,
        val doubleconfirmation: Boolean
    ) : Screen

    @Parcelize
    object CheckProfileVoppo : Screen

    @Parcelize
    class Verify(
        val pin: ProfilePin,
        val labels: @RawValue MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    object Onboarding : Screen

    @Parcelize
    class OnboardingLengthInfo(
        val title: ProfileText
    ) : Screen

    @Parcelize
    object OnboardingInfo : Screen

    @Parcelize
    object Request : Screen

    /**
     * Pharmacies, Prescriptions and every BottomTabs member also implement Bottom. Code that tests
     * for Bottom therefore treats all of them alike.
     */
    @Parcelize
    object Pharmacies : Screen, Bottom

    @Parcelize
    object Menu : Screen

    @Parcelize
    object Cards : Screen

    @Parcelize
    object Inbox : Screen

    @Parcelize
    object Inbox2 : Screen

    @Parcelize
    object InboxNewContact : Screen

    @Parcelize
    object Recipes : Screen

    @Parcelize
    object Schedules : Screen

    @Parcelize
    class NewSchedule(
        val isDraft: Boolean
    ) : Screen

    @Parcelize
    class EditSchedule(
        val schedule: Schedule
    ) : Screen

    @Parcelize
    class DetailSchedule(
        val schedule: Schedule
    ) : Screen

    @Parcelize
    class Reorder(
        val reorder: DeliveredReorder,
        val prescription: PrescriptionView,
        val isReadOnly: Boolean,
        val hash: String,
        val isPrescription: Boolean,
        val isFind: Boolean
    ) : Screen

    @Parcelize
    class OtcSearch(
        val product: CalendarSearchProduct?
    ) : Screen

    @Parcelize
    class OtcSearchResults(
        val query: String
    ) : Screen

    @Parcelize
    object CartSearchResults : Screen

    @Parcelize
    object OtcSearchScanner : Screen

    @Parcelize
    class CartDetail(
        val medicineItem: MedicineItem
    ) : Screen

    @Parcelize
    class OtcSearchBriefDetail(
        val product: CalendarSearchProduct,
        val isCalendarProduct: Boolean
    ) : Screen

    /**
     * DeliveryId sits in shared state, so the opener and this screen see the same current
     * delivery. A null pharmacyId is allowed.
     */
    @Parcelize
    class Pharmacy(
        val deliveryId: @RawValue MutableState<DeliveryId>,
        val pharmacyId: Int?
    ) : Screen

    @Parcelize
    class Delivery(
        val deliveryId: @RawValue MutableState<DeliveryId>
    ) : Screen

    @Parcelize
    object DeliveryChange : Screen

    @Parcelize
    object FindPharmacy : Screen

    @Parcelize
    object Patient : Screen

    @Parcelize
    object Usual : Screen

    /**
     * Back is itself a Screen and is parceled as a nested Parcelable. The default null means no
     * return target was given.
     */
    @Parcelize
    class CreditCards(
        val back: Screen? = null
    ) : Screen

    @Parcelize
    class AddCreditCard(
        val saved: Boolean
    ) : Screen

    /**
     * The query and family are fixed at creation. FamilySearch is the shared slot, so the opener
     * can read a Family the screen stores there, or see null when none is stored.
     */
    @Parcelize
    class PatientSearch(
        val query: String,
        val family: FamilySearch?,
        val familySearch: @RawValue MutableState<Family?>
    ) : Screen

    @Parcelize
    class PatientInfo(
        val authId: String
    ) : Screen

    @Parcelize
    object PatientInfoWithOther : Screen

    @Parcelize
    object PatientShare : Screen

    @Parcelize
    class Addresses(
        val isOpenFromPharmacy: Boolean
    ) : Screen

    @Parcelize
    class Address(
        val address: AddressPart
    ) : Screen

    @Parcelize
    class AddressPut(
        val follow: ShippingAddress?,
        val label: String
    ) : Screen

    @Parcelize
    class Card(
        val card: CardPart
    ) : Screen

    @Parcelize
    object FindAndScan : Screen

    @Parcelize
    object Scanner : Screen

    @Parcelize
    class MedicineAction(
        val text: String,
        val code: String,
        val isTr: Boolean
    ) : Screen

    @Parcelize
    class MedicineChangeQuantity(
        val medicine: MedicineAction,
        val isCalendar: Boolean
    ) : Screen

    @Parcelize
    class Prescription(
        val isLastItem: Boolean,
        val prescription: PrescriptionView,
        val isReadOnly: Boolean,
        val hash: String,
        val isPrescription: Boolean,
        val isFind: Boolean
    ) : Screen

    @Parcelize
    class Questionnaire(
        val orderId: DeliveredOrderID?,
        val userConfiguration: NotificationsState
    ) : Screen

    @Parcelize
    class Presence(
        val orderId: DeliveredOrderID,
        val number: String
    ) : Screen

    /**
     * The screen field is a shared holder for a destination. Assigning a new Screen to it is
     * visible to whoever passed the holder in.
     */
    @Parcelize
    class Attender(
        val id: String,
        val name: String,
        val surname: String,
        val screen: @RawValue MutableState<Screen>
    ) : Screen

    @Parcelize
    object LastMedicine : Screen {
        /**
         * Overrides the default CONTENT so this destination reports FAVORITED.
         */
        override val widgetType: WidgetType
            get() = WidgetType.FAVORITED
    }

    @Parcelize
    object CameraPermission : Screen

    @Parcelize
    class Photo(
        val photo: String
    ) : Screen

    @Parcelize
    object Equal : Screen

    @Parcelize
    class SmartDelete(
        val medicines: List<MedicineItem>
    ) : Screen

    /**
     * DeliveryId is shared state as in Delivery and Pharmacy. The two flags are fixed when the
     * screen is created.
     */
    @Parcelize
    class SaveAsCalendar(
        val delete: Boolean,
        val deliveryId: @RawValue MutableState<DeliveryId>,
        val isSync: Boolean
    ) : Screen {
        /**
         * Reports END_DELIVERY instead of CONTENT.
         */
        override val widgetType: WidgetType
            get() = WidgetType.END_DELIVERY
    }

    @Parcelize
    class DeliveryCheckoutQuestionnaire(
        val deliveryId: @RawValue MutableState<DeliveryId>,
        val isSync: Boolean
    ) : Screen

    @Parcelize
    object Voice : Screen

    @Parcelize
    class More(
        val url: String
    ) : Screen

    @Parcelize
    class Card2(
        val medicine: MedicineItem
    ) : Screen

    @Parcelize
    object Settings : Screen

    @Parcelize
    object PrivacyAndTerms : Screen

    @Parcelize
    class PhoneChange(val phone: String) : Screen

    @Parcelize
    class EmailChange(val email: String) : Screen

    @Parcelize
    object ChangeLocalization : Screen

    @Parcelize
    object QuestionnaireSettings : Screen

    @Parcelize
    object QuestionnaireSubSettings : Screen

    @Parcelize
    class QuestionnaireSettingsNegative(
        val listHashMap: List<MedicineItem>
    ) : Screen

    @Parcelize
    class QuestionnaireSettingsNegativeDetail(
        val medicine: MedicineItem
    ) : Screen

    @Parcelize
    object WhoWeAre : Screen

    @Parcelize
    object Info : Screen

    @Parcelize
    object Promo : Screen

    @Parcelize
    class ChangePassword(val success: Boolean) : Screen

    @Parcelize
    class Doc(val selected: Int?) : Screen {
        /**
         * Reports QUESTIONNAIRES. A null selected is allowed here, whereas DocSign requires a
         * non-null selected.
         */
        override val widgetType: WidgetType
            get() = WidgetType.QUESTIONNAIRES
    }

    /**
     * The document list is shared state, so edits the screen makes to items are seen by the
     * caller. The disabled flag is a fixed snapshot taken when the screen opens.
     */
    @Parcelize
    class DocSign(
        val selected: Int,
        val items: @RawValue MutableState<List<PersonDocument>>,
        val allDocumentsWereDisabled: Boolean
    ) : Screen

    @Parcelize
    object DoctorDeclaration : Screen

    @Parcelize
    object Comparison : Screen

    @Parcelize
    object SMSReminder : Screen

    @Parcelize
    class TWPharmacy(val id: Int) : Screen

    @Parcelize
    class TW(val token: String): Screen

    @Parcelize
    class Cookies(val options: @RawValue MutableState<Boolean>): Screen

    @Parcelize
    object Calendar : Screen {
        /**
         * Reports CALENDAR instead of CONTENT.
         */
        override val widgetType: WidgetType
            get() = WidgetType.CALENDAR
    }

    @Parcelize
    class CalendarProductDetail(private val isLastItem: Boolean, val medicineItem: MedicineItem) : Screen

    @Parcelize
    class CalendarProductCreate(val product: CalendarSearchProduct?) : Screen

    @Parcelize
    class CalendarProductEdit(
        val medicineItem: MedicineItem?
    ) : Screen

    /**
     * Each instance built without an argument gets its own state holding false. Passing a shared
     * state lets the caller raise the dialog flag.
     */
    @Parcelize
    class CalendarList(
        val showAlertDialog: @RawValue MutableState<Boolean> = mutableStateOf(false)
    ) : Screen

    @Parcelize
    class CalendarGroupProducts(
        val medicines: List<MedicineItem>
    ) : Screen

    @Parcelize
    object TabletUpdate : Screen

    @Parcelize
    class Faq(val labels: List<PharmacyFaqLabelList>) : Screen
    @Parcelize
    class FaqDetail(val label: @RawValue MutableState<Map<String, String>>) : Screen
    @Parcelize
    class FaqDetailContact(val label: @RawValue MutableState<Map<String, String>>) : Screen

    @Parcelize
    class More2(val url: String) : Screen
    @Parcelize
    class FullScreen(val url: String) : Screen
    @Parcelize
    class CardGDPR(
        val data: Registration?,
        val card: LoyaltyCard,
        val inbox: UUID
    ) : Screen

    /**
     * The back callback sits in nullable shared state, so the holder can install, swap or clear it
     * after the screen exists. A null value means no callback is set.
     */
    @Parcelize
    class ShowTips(val onBackClick: @RawValue MutableState<(() -> Unit)?>) : Screen

    @Parcelize
    class ComparisonTips(val onBackClick: @RawValue MutableState<(() -> Unit)?>) : Screen
    /**
     * From records the destination this screen was opened from, parceled as a nested Screen.
     */
    @Parcelize
    class Qr(val from: Screen, val product: CalendarSearchProduct?) : Screen
    @Parcelize
    class Info2(val from: Screen) : Screen
    @Parcelize
    class AddressEdit(val from: Screen) : Screen
    @Parcelize
    class ProductDetail(val id: ProductId) : Screen
    /**
     * Both the wrapped destination and the loading kind are shared holders. The overlay follows
     * changes to either without being rebuilt.
     */
    @Parcelize
    class LoadingOverlay(
        val screen: @RawValue MutableState<Screen>,
        val loading: @RawValue MutableState<LoadingType>
    ) : Screen

    @Parcelize
    class PharmacyChatScreen(
        val deliveryId: DeliveryId?,
        val expandMessages: Boolean
    ): Screen

    @Parcelize
    class YotoyoScreen(val deliveryId: DeliveryId?): Screen

    @Parcelize
    class PharmacyChatProductScreen(val id: Int): Screen

    /**
     * Unlike Delivery, this deliveryId state may hold null.
     */
    @Parcelize
    class Cart(
        val deliveryId: @RawValue MutableState<DeliveryId?>
    ) : Screen

    @Parcelize
    class CartCoupon(val selected: List<String>): Screen

    /**
     * The coupon code is shared state, so a value written by the screen is readable by the caller.
     * The selected list is a fixed copy of what was passed in.
     */
    @Parcelize
    class CartAddCoupon(
        val code: @RawValue MutableState<String>,
        val selected: List<String>
    ): Screen

    @Parcelize
    class CartClientInfo(val isPersonalPickup: Boolean, val paymentUID: String, val totalPrice: String, val isOtc: Boolean)
        : Screen
    /**
     * Same fields as CartClientInfo plus a shared code holder, whose value both sides can read and
     * change.
     */
    @Parcelize
    class CartContactInfo(val isPersonalPickup: Boolean, val paymentUID: String, val totalPrice: String, val isOtc: Boolean, val code: @RawValue MutableState<String>)
        : Screen
    @Parcelize
    object FAQPharmacyList : Screen

    @Parcelize
    object BannerScreen: Screen

    @Parcelize
    object AppVersionTooLow: Screen


    /**
     * The fields are written in a fixed order, title then url, and createFromParcel reads them
     * back in that same order. Reordering only one side would swap the two strings.
     */
    data class Web(
        val title: String,
        val url: String
    ) : Screen {

        /**
         * Returns 0, meaning no special objects such as file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(url)
        }

        /**
         * The companion is named CREATOR so that Android finds it through the static CREATOR field
         * that Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<Web> {
            override fun createFromParcel(parcel: Parcel): Web {
                // Each `!!` throws if the parcel holds a null string at that position. Both
                // strings are written from non-null properties.
                return Web(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Web?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The parcel layout is title, then categoryKey's own fields written inline, then the filter
     * state as a typed value.
     */
    data class ProductList(
        val title: String,
        val categoryKey: CategoryKey,
        val filter: @RawValue MutableState<List<FacetId>>
    ) : Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            // The key is written without a class-name header, so the reader must call
            // CategoryKey.CREATOR directly rather than readParcelable.
            categoryKey.writeToParcel(parcel, flags)
            // WriteValue picks its encoding from the runtime type of the state object. The
            // matching readValue rebuilds whatever that encoding produced.
            parcel.writeValue(filter)
        }

        companion object CREATOR : Parcelable.Creator<ProductList> {
            override fun createFromParcel(parcel: Parcel): ProductList {
                // Kotlin evaluates named arguments in the order they appear at the call, so the
                // reads happen as title, key, filter. Reordering these arguments would change
                // which bytes each field receives.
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

    /**
     * The layout is a count, then each review, then rating, then index. For example, two reviews,
     * rating 4.5 and index 1 write the int 2, review 0, review 1, the double 4.5 and the int 1.
     */
    data class ProductRatings(
        val reviews: List<ProductRating>,
        val rating: Double,
        val index: Int
    ) : Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count prefix is what lets the reader know how many ProductRating records follow
            // before rating begins.
            parcel.writeInt(reviews.size)
            reviews.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeDouble(rating)
            parcel.writeInt(index)
        }

        companion object CREATOR : Parcelable.Creator<ProductRatings> {
            override fun createFromParcel(parcel: Parcel): ProductRatings {
                val size = parcel.readInt()
                // The capacity is preset to the count. A count of 0 gives an empty list and repeat
                // runs zero times.
                val list = ArrayList<ProductRating>(size)
                repeat(size) {
                    list.add(ProductRating.CREATOR.createFromParcel(parcel))
                }
                // The list must be fully read before rating and index. These named arguments are
                // evaluated left to right, which keeps the readDouble and readInt in write order.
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

    /**
     * Writes a single placeholder int so that the reader has something to consume. Unparceling
     * returns the one shared instance, so identity and equality survive a round trip.
     */
    object Walkthrough : Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Walkthrough> {
            override fun createFromParcel(parcel: Parcel): Walkthrough {
                parcel.readInt() // Consume dummy value
                return Walkthrough
            }

            override fun newArray(size: Int): Array<Walkthrough?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same placeholder-int scheme as Walkthrough. The reader discards the int and returns
     * the singleton.
     */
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

    /**
     * Uses the same placeholder-int scheme. createFromParcel must keep consuming exactly the one
     * int written here, or the following parcel data would be read misaligned.
     */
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

    /**
     * Uses the same placeholder-int scheme. ProfileEdit below mirrors it.
     */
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

    /**
     * The boolean travels as an int, 1 for true and 0 for false. The reader maps any non-zero
     * value back to true.
     */
    data class Register(val email: String, val withCard: Boolean): Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(email)
            parcel.writeInt(if (withCard) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Register> {
            override fun createFromParcel(parcel: Parcel): Register {
                // Email is read before withCard, matching the write order.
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

    /**
     * Token is nullable. WriteString accepts null and readString returns it, so no `!!` is applied
     * here, unlike the other hand-written variants.
     */
    data class RegistrationActivation(val token: String?): Screen {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(token)
        }

        companion object CREATOR : Parcelable.Creator<RegistrationActivation> {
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

    /**
     * Carries one string. Reading it with `!!` throws if that string was null.
     */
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

    /**
     * Registration is written inline through its own writeToParcel and read back through
     * Registration.CREATOR. The withCard int follows it.
     */
    data class RegistrationGDPR(val data: Registration, val withCard: Boolean): Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            data.writeToParcel(parcel, flags)
            parcel.writeInt(if (withCard) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<RegistrationGDPR> {
            override fun createFromParcel(parcel: Parcel): RegistrationGDPR {
                // Data must be read first because its fields precede the withCard int in the
                // parcel.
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

    /**
     * Writes type then title, and reads them back in the same order by name.
     */
    data class SelectBranch(val type: String, val title: String): Screen {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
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

    /**
     * The three tabs of the bottom bar; each has its own nested back stack in Navigation.
     */
    sealed interface BottomTabs : Screen, Bottom {
        @Parcelize
        object Tab1 : BottomTabs

        @Parcelize
        object Tab2 : BottomTabs

        @Parcelize
        object Tab3 : BottomTabs
    }

    @Parcelize
    object Prescriptions : Screen, Bottom

    /**
     * Home is a class with no properties rather than an object, so each Home() is a distinct
     * instance and no two compare equal.
     */
    @Parcelize
    class Home : Screen

    /**
     * Both the facet selection and the focus flag are shared holders. Changes made on this screen
     * are visible to whoever supplied them.
     */
    @Parcelize
    class Categories(val filter: @RawValue MutableState<List<FacetId>>, val focus: @RawValue MutableState<Boolean>) : Screen

    /**
     * Every argument is optional. A plain LoginEmail() has no prefilled email, no message and no
     * Like.
     */
    @Parcelize
    class LoginEmail(val prefilledEmail: String? = null, val message: LogoutMessage? = null, val like: Like? = null) : Screen

    @Parcelize
    class LoginPassword(val email: String, val like: Like?) : Screen

    @Parcelize
    object MissingPassword : Screen

    @Parcelize
    object AccountNotActivated : Screen

    @Parcelize
    class CreatePassword(val token: String) : Screen

    @Parcelize
    object CreatePasswordSuccess : Screen

    @Parcelize
    object ForgottenPasswordEmail : Screen

    @Parcelize
    object ActivationSuccess : Screen

    /**
     * Token is nullable, and showRetry is a fixed flag.
     */
    @Parcelize
    class ActivationFailure(val showRetry: Boolean, val token: String?) : Screen

    @Parcelize
    object BenuPlusSuccess : Screen

    @Parcelize
    class BenuPlusFailure(val showRetry: Boolean) : Screen

    @Parcelize
    class CreateCard(val registration: Registration?) : Screen

    @Parcelize
    object DeleteAccEmail : Screen

    @Parcelize
    class FinalDeleteAcc(val token: String) : Screen

    @Parcelize
    class NewsDetail(val newId: NewId) : Screen

    @Parcelize
    class OrderDetail(val orderId: OrderId) : Screen

    @Parcelize
    class DeeplinkRouter(val slug: String) : Screen

    @Parcelize
    class Payment(val email: String, val type: PayUPayment, val price: String, val orderId: OrderId, val isOtc: Boolean) : Screen

    @Parcelize
    class PaymentSuccessResult(val orderId: OrderId, val isOtc: Boolean, val email: String) : Screen

    @Parcelize
    class BenuExpressList(val zip: String) : Screen

    @Parcelize
    class Pdf(val title: String, val file: Uri, val sensitive: Boolean) : Screen

    @Parcelize
    object OrderHistory : Screen

    @Parcelize
    object CouponsList : Screen

    @Parcelize
    class CouponDetail(val id: String, val name: String, val code: String, val value: String, val validTo: String) : Screen

    @Parcelize
    class CouponEan(val code: String) : Screen

    @Parcelize
    class BenuPlusActive(val code: String) : Screen

    @Parcelize
    class BenuPlusUnpaired(val inbox: UUID) : Screen

    @Parcelize
    class PairCardWebRedirect(val inbox: UUID) : Screen

    @Parcelize
    object LoginCreateCard : Screen

    @Parcelize
    class ForgottenPassword(val email: String) : Screen

    @Parcelize
    class PasswordChange(val profileScreen: UUID) : Screen

    @Parcelize
    object BenuPlusPurchases : Screen

    @Parcelize
    object NotificationPermission : Screen

    @Parcelize
    object Contact : Screen

    @Parcelize
    object About : Screen

    /**
     * The type is fully qualified because, inside Screen, a bare License would resolve to this
     * nested class.
     */
    @Parcelize
    class License(val license: ui.profile.License) : Screen

    @Parcelize
    class Multiaction(val initAction: MultiAction) : Screen

    @Parcelize
    class CartScanner(val code: @RawValue MutableState<String>) : Screen

    @Parcelize
    object BenuExpressZip : Screen

    @Parcelize
    class ErrorTransactionResult(val error: String?) : Screen

    @Parcelize
    class ProductGallery(val images: List<String>, val selectIndex: Int, val title: String) : Screen

    @Parcelize
    class ProductDeliveryOptions(val options: List<DeliveryOptions>) : Screen

    @Parcelize
    object FavoriteProducts : Screen

    /**
     * Query, key, sorting and type are fixed at creation. Selected is the shared facet list that
     * the screen updates for its caller.
     */
    @Parcelize
    class SearchFilter(
        val query: String,
        val key: CategoryKey?,
        val sorting: ProductsListSorting?,
        val selected: @RawValue MutableState<List<FacetId>>,
        val type: SearchType
    ) : Screen

    /**
     * Preselect is a fixed copy of the starting choice. Selected is the live shared list, so the
     * two can differ after edits.
     */
    @Parcelize
    class FilterFullScreen(
        val category: FacetName,
        val preselect: List<FacetId>,
        val items: List<Facet>,
        val selected: @RawValue MutableState<List<FacetId>>
    ) : Screen

    @Parcelize
    object PharmacyFilter : Screen

    @Parcelize
    class PharmacyMapDetail(val pharmacyId: PharmacyId) : Screen

    @Parcelize
    class PrescriptionScanner(val inbox: UUID) : Screen

    @Parcelize
    object PrescriptionSms : Screen

    @Parcelize
    object PrescriptionManual : Screen

    @Parcelize
    object PrescriptionsDraftList : Screen

    @Parcelize
    class PrescriptionPharmacies(val checkAvailability: Boolean) : Screen

    /**
     * The type is written as core.Pharmacy because the nested Screen.Pharmacy would otherwise
     * shadow it.
     */
    @Parcelize
    class PrescriptionPersonal(val pharmacy: core.Pharmacy) : Screen

    @Parcelize
    class PrescriptionsResult(val pharmacyId: PharmacyId, val personalInfo: PrescriptionReserveInfo) : Screen

    @Parcelize
    class PrescriptionQR(val barcode: String, val expiration: String?) : Screen

    /**
     * Like CalendarList, each instance built without an argument gets its own state holding false.
     * The caller can pass a shared one to raise the flag.
     */
    @Parcelize
    class MedicineCalendarIntro(val notFoundEanCode: @RawValue MutableState<Boolean> = mutableStateOf(false)) : Screen

    @Parcelize
    object MedicineCalendarSearch : Screen

    @Parcelize
    object MedicineScanner : Screen
}
