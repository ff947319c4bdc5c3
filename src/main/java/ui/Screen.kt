package ui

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

/**
 * Every screen is a plain class or object, not a data class, so two screens built from the same
 * arguments are not equal under equals(). Any back-stack or "same screen" check compares
 * instances, not contents. Objects are single instances.
 */
sealed interface Screen : Parcelable {

    /**
     * This getter has no backing field, so Parcelize does not store it. After restore, each screen
     * gets its value again from its own override, or CONTENT when it has none. Only LastMedicine,
     * SaveAsCalendar, Doc and Calendar override it.
     */
    val widgetType: WidgetType
        get() = WidgetType.CONTENT

    /**
     * forceLogout gets a fresh state holder for each Login built without one, so flipping it on
     * one Login never reaches another. token stays null unless a caller passes a holder.
     */
    @Parcelize
    class Login(
        val token: MutableState<String>? = null,
        val forceLogout: MutableState<Boolean> = mutableStateOf(false)
    ) : Screen

    @Parcelize
    class TokenLoginValidate(
        val token: String
    ) : Screen

    @Parcelize
    class LoginValidate(
        val email: String,
        val labels: MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class ThirdPartyLogin(
        val authKey: String,
        val labels: MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class ForgotPassword(
        val labels: MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class ForgotPasswordWait(
        val email: String
    ) : Screen

    @Parcelize
    class ResetPassword(
        val token: String,
        val labels: MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    object PasswordIsChanged : Screen

    @Parcelize
    class LoginWait(
        val data: MutableState<RegistrationExtra>
    ) : Screen

    @Parcelize
    class LoginForgotLogin(
        val select: Int? = null,
        val selectType: Int? = null,
        val labels: MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    object ForgotLoginWait : Screen

    /**
     * The default selectType here is 0, while LoginForgotLoginAddress defaults to 1. Callers that
     * omit the argument rely on these differing defaults, so keep the pair in step.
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
        val labels: MutableState<Map<String, String>>
    ) : Screen

    @Parcelize
    class LoginForgotLoginFullSomeDataCreate(
        val selectType: Int? = 0,
        val data: String,
        val labels: MutableState<Map<String, String>>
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
        val labels: MutableState<Map<String, String>>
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

    @Parcelize
    object Pharmacies : Screen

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

    @Parcelize
    class Pharmacy(
        val deliveryId: MutableState<DeliveryId>,
        val pharmacyId: Int?
    ) : Screen

    @Parcelize
    class Delivery(
        val deliveryId: MutableState<DeliveryId>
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
     * back holds a whole Screen, so parcelling CreditCards also parcels that screen and anything
     * it holds in turn. Null is allowed and is the default.
     */
    @Parcelize
    class CreditCards(
        val back: Screen? = null
    ) : Screen

    @Parcelize
    class AddCreditCard(
        val saved: Boolean
    ) : Screen

    @Parcelize
    class PatientSearch(
        val query: String,
        val family: FamilySearch?,
        val familySearch: MutableState<Family?>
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
     * The nested screen sits in a state holder, so it can be swapped while this screen is shown.
     * It is written out together with this screen when the screen is parcelled.
     */
    @Parcelize
    class Attender(
        val id: String,
        val name: String,
        val surname: String,
        val screen: MutableState<Screen>
    ) : Screen

    @Parcelize
    object LastMedicine : Screen {
        /**
         * The override is a getter on the object, so it returns the same value before and after
         * parcelling, without storing anything.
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
     * Unlike Delivery and Cart, this screen takes the delivery id and also reports END_DELIVERY as
     * its widget type.
     */
    @Parcelize
    class SaveAsCalendar(
        val delete: Boolean,
        val deliveryId: MutableState<DeliveryId>,
        val isSync: Boolean
    ) : Screen {
        override val widgetType: WidgetType
            get() = WidgetType.END_DELIVERY
    }

    @Parcelize
    class DeliveryCheckoutQuestionnaire(
        val deliveryId: MutableState<DeliveryId>,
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

    /**
     * The widget type is QUESTIONNAIRES whatever value selected holds, including null.
     */
    @Parcelize
    class Doc(val selected: Int?) : Screen {
        override val widgetType: WidgetType
            get() = WidgetType.QUESTIONNAIRES
    }

    @Parcelize
    class DocSign(
        val selected: Int,
        val items: MutableState<List<PersonDocument>>,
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
    class Cookies(val options: MutableState<Boolean>): Screen

    @Parcelize
    object Calendar : Screen {
        override val widgetType: WidgetType
            get() = WidgetType.CALENDAR
    }

    /**
     * isLastItem is private but is still a primary-constructor property, so Parcelize writes and
     * restores it like the public ones.
     */
    @Parcelize
    class CalendarProductDetail(private val isLastItem: Boolean, val medicineItem: MedicineItem) : Screen

    @Parcelize
    class CalendarProductCreate(val product: CalendarSearchProduct?) : Screen

    @Parcelize
    class CalendarProductEdit(
        val medicineItem: MedicineItem?
    ) : Screen

    /**
     * Each CalendarList built without an argument gets its own dialog flag, which starts at false.
     * A new instance shows no dialog left over from an earlier one.
     */
    @Parcelize
    class CalendarList(
        val showAlertDialog: MutableState<Boolean> = mutableStateOf(false)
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
    class FaqDetail(val label: MutableState<Map<String, String>>) : Screen
    @Parcelize
    class FaqDetailContact(val label: MutableState<Map<String, String>>) : Screen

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
     * The lambda sits inside a state holder that is part of what gets parcelled. The same holds
     * for ComparisonTips.
     */
    @Parcelize
    class ShowTips(val onBackClick: MutableState<(() -> Unit)?>) : Screen

    @Parcelize
    class ComparisonTips(val onBackClick: MutableState<(() -> Unit)?>) : Screen
    /**
     * from keeps the screen to go back to. It is parcelled along with this screen, so a long chain
     * of from links makes the saved data grow with each screen in it. The same holds for Info2 and
     * AddressEdit.
     */
    @Parcelize
    class Qr(val from: Screen, val product: CalendarSearchProduct?) : Screen
    @Parcelize
    class Info2(val from: Screen) : Screen
    @Parcelize
    class AddressEdit(val from: Screen) : Screen
    @Parcelize
    class ProductDetail(val isCalendarNew: Boolean) : Screen
    /**
     * The overlay wraps the screen under it and the loading kind as two separate state holders, so
     * either one can change without building a new overlay.
     */
    @Parcelize
    class LoadingOverlay(
        val screen: MutableState<Screen>,
        val loading: MutableState<LoadingType>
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

    @Parcelize
    class Cart(
        val deliveryId: MutableState<DeliveryId>
    ) : Screen

    @Parcelize
    class CartCoupon(val selected: List<String>): Screen

    /**
     * code is a state holder, while selected is a plain list fixed when the screen is built. Only
     * code can change afterwards.
     */
    @Parcelize
    class CartAddCoupon(
        val code: MutableState<String>,
        val selected: List<String>
    ): Screen

    @Parcelize
    class CartClientInfo(val isPersonalPickup: Boolean, val paymentUID: String, val totalPrice: String, val isOtc: Boolean)
        : Screen
    @Parcelize
    class CartContactInfo(val isPersonalPickup: Boolean, val paymentUID: String, val totalPrice: String, val isOtc: Boolean, val code: MutableState<String>)
        : Screen
    @Parcelize
    object FAQPharmacyList : Screen

    @Parcelize
    object BannerScreen: Screen

    @Parcelize
    object AppVersionTooLow: Screen
}
