/*
 * Holds the editable state of one medicine entry as Compose MutableState fields, so UI that reads
 * them is redrawn when a value changes. The class is Parcelable: writeToParcel flattens every
 * field in a fixed order, and CREATOR.createFromParcel reads them back in that same order to
 * rebuild an equal set of state holders. Most fields go through writeValue and readValue. The two
 * Input fields and the nested packaging notification use their own parcel code instead.
 */
package ui.calendar

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import core.DayOfWeek
import core.DosageType
import core.MedicineColor
import core.MedicineDosage
import core.MedicineForm
import core.MedicineIcon
import java.time.LocalDate
import ui.common.Input
import ui.common.InputType

/**
 * With the defaults, a new entry has all seven days selected, periodical use on, today as the
 * start date, no end date, daily dosage, notification and alarm off, and packaging reminders
 * disabled.
 */
class MedicineItemUI(
    val id: MutableState<Long?> = mutableStateOf(null),
    val name: MutableState<String> = mutableStateOf(""),
    val displayName: Input = Input(InputType.Name),
    val note: Input = Input(InputType.Text),
    val form: MutableState<MedicineForm> = mutableStateOf(MedicineForm.DEFAULT),
    val color: MutableState<MedicineColor> = mutableStateOf(MedicineColor.MEDICINE_COLOR_4),
    val icon: MutableState<MedicineIcon> = mutableStateOf(MedicineIcon.MEDICINE_ICON_DEFAULT),
    val periodicalUse: MutableState<Boolean> = mutableStateOf(true),
    val days: MutableState<List<DayOfWeek>> = mutableStateOf(DayOfWeek.entries.toList()),
    val startDate: MutableState<LocalDate> = mutableStateOf(LocalDate.now()),
    val endDate: MutableState<LocalDate?> = mutableStateOf(null),
    val dosageType: MutableState<DosageType> = mutableStateOf(DosageType.DAILY),
    val notification: MutableState<Boolean> = mutableStateOf(false),
    val alarm: MutableState<Boolean> = mutableStateOf(false),
    val outgoingPackaging: MutableState<RemainingPackageUI> = mutableStateOf(RemainingPackageUI(mutableStateOf(false), defaultPackageNotification)),
    val query: MutableState<String> = mutableStateOf(""),
    val leaflet: MutableState<String?> = mutableStateOf(null),
    val dailyDosages: MutableState<List<MedicineDosage>> = mutableStateOf(emptyList()),
    val hourlyDosage: MutableState<MedicineDosage?> = mutableStateOf(null),
    val originalDosage: MutableState<String?> = mutableStateOf(null),
    val sukl: MutableState<String?> = mutableStateOf(null),
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MedicineItemUI> {
            // A parcel is read by position, so these reads must stay in the exact order of
            // writeToParcel. If two lines swap, one field gets another's data and the cast fails
            // or the state holds the wrong type. displayName and note come from Input.CREATOR
            // directly, with no type tag, because they were written inline by Input.writeToParcel.
            override fun createFromParcel(parcel: Parcel) = MedicineItemUI(
                id = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<Long?>,
                name = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<String>,
                displayName = Input.CREATOR.createFromParcel(parcel),
                note = Input.CREATOR.createFromParcel(parcel),
                form = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<MedicineForm>,
                color = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<MedicineColor>,
                icon = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<MedicineIcon>,
                periodicalUse = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<Boolean>,
                days = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<List<DayOfWeek>>,
                startDate = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<LocalDate>,
                endDate = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<LocalDate?>,
                dosageType = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<DosageType>,
                notification = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<Boolean>,
                alarm = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<Boolean>,
                outgoingPackaging = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<RemainingPackageUI>,
                query = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<String>,
                leaflet = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<String?>,
                dailyDosages = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<List<MedicineDosage>>,
                hourlyDosage = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<MedicineDosage?>,
                originalDosage = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<String?>,
                sukl = parcel.readValue(MedicineItemUI::class.java.classLoader) as MutableState<String?>,
            )

            // The framework fills the slots of this array later, so it starts as all nulls.
            override fun newArray(size: Int): Array<MedicineItemUI?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Zero reports that the flattened form holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // writeValue puts a type tag before each value, which readValue later uses with the class
    // loader to pick the right type. Any new field must be added here and at the same position in
    // createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeValue(id)
            writeValue(name)
            // Both Input fields are written raw between name and form, matching the order
            // createFromParcel expects.
            displayName.writeToParcel(parcel, flags)
            note.writeToParcel(parcel, flags)
            writeValue(form)
            writeValue(color)
            writeValue(icon)
            writeValue(periodicalUse)
            writeValue(days)
            writeValue(startDate)
            writeValue(endDate)
            writeValue(dosageType)
            writeValue(notification)
            writeValue(alarm)
            writeValue(outgoingPackaging)
            writeValue(query)
            writeValue(leaflet)
            writeValue(dailyDosages)
            writeValue(hourlyDosage)
            writeValue(originalDosage)
            writeValue(sukl)
        }
    }
}
