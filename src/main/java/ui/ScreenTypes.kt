package ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a screen shows in the widget area; Screen.widgetType is CONTENT unless a screen overrides it.
 */
enum class WidgetType { CONTENT, FAVORITED, END_DELIVERY, QUESTIONNAIRES, CALENDAR }

// Arguments of the Screen classes that no screen of this app draws; they only travel with their screen.
@Parcelize class ProfileUser : Parcelable
@Parcelize class ProfilePin : Parcelable
@Parcelize class ProfileText : Parcelable
@Parcelize class RegistrationExtra : Parcelable
@Parcelize class AddressPart : Parcelable
@Parcelize class ShippingAddress : Parcelable
@Parcelize class CardPart : Parcelable
@Parcelize class Schedule : Parcelable
@Parcelize class DeliveredReorder : Parcelable
@Parcelize class PrescriptionView : Parcelable
@Parcelize class FamilySearch : Parcelable
@Parcelize class Family : Parcelable
@Parcelize class DeliveredOrderID : Parcelable
@Parcelize class NotificationsState : Parcelable
@Parcelize class PersonDocument : Parcelable
@Parcelize class PharmacyFaqLabelList : Parcelable
@Parcelize class LoadingType : Parcelable
