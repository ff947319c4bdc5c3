/*
 * Builds the editable MedicineItemUI state for the calendar editor from a stored MedicineItem, a
 * searched product, or both. Either input may be null, and with both null a fresh MedicineItemUI
 * is returned. Stored enum names are turned back into enum values. Stored dosages are sorted into
 * a daily list or a single hourly entry, with morning, lunch and evening slots filled in when
 * needed. A searched product is applied second and can start a leaflet load through thisBase.
 */
package ui.calendar

import androidx.compose.runtime.mutableStateOf

import core.CalendarSearchProduct
import core.DayOfWeek
import core.Dosage
import core.DosageType
import core.MedicineColor
import core.MedicineDosage
import core.MedicineForm
import core.MedicineIcon
import core.MedicineItem
import core.getDosageUnits

import cz.belrorex.lekarna.R
import cz.belrorex.lekarna.services.getHasAlarmPermission

import java.time.LocalDate

import shared.Base
import shared.toEpochMilliseconds
import shared.toLocalDate

/**
 * Builds the initial UI model from an existing medicine item and/or a searched product.
 */
internal class MedicineModelFactory(
    private val medicineItem: MedicineItem?,
    private val searchProduct: CalendarSearchProduct?,
    private val thisBase: Base
) : () -> MedicineItemUI {
    /**
     * The item block runs first and the product block second, so when both are given the product's
     * values win for display name, name, query, sukl, form, original dosage, notification and both
     * dosage kinds. The item's other fields are kept.
     */
    override fun invoke(): MedicineItemUI {
        val medicineUi = MedicineItemUI()
        if (medicineItem != null) {
            val item = medicineItem
            // Units are taken from the item's form
            val units = MedicineForm.valueOf(item.formEnumName).getDosageUnits()
            medicineUi.displayName(item.displayName ?: item.name)
            medicineUi.note(item.note ?: "")
            medicineUi.id.value = item.id
            medicineUi.name.value = item.name
            medicineUi.color.value = MedicineColor.valueOf(item.colorEnumName)
            medicineUi.icon.value = MedicineIcon.valueOf(item.iconEnumName)
            medicineUi.form.value = MedicineForm.valueOf(item.formEnumName)
            medicineUi.periodicalUse.value = item.periodically
            medicineUi.days.value = item.daysFrequency.map { DayOfWeek.valueOf(it.name) }
            medicineUi.startDate.value = item.startDate.toLocalDate()
            medicineUi.endDate.value = item.endDate?.toLocalDate()
            medicineUi.originalDosage.value = item.originalDosage
            // Only the first stored entry decides the type. A title means DAILY and a null title
            // means HOURLY. For example, if the first entry has no title, the type is HOURLY:
            // hourlyDosage takes that entry and dailyDosages gets the three default slots.
            medicineUi.dosageType.value = if (item.dosage.isEmpty()) {
                //default
                DosageType.DAILY
            } else if (item.dosage.first().title != null) {
                DosageType.DAILY
            } else {
                DosageType.HOURLY
            }
            //If dosage is empty or has other type, reset this value (default daily dosages)
            medicineUi.dailyDosages.value = if (item.dosage.isEmpty() || medicineUi.dosageType.value == DosageType.HOURLY) {
                // Three default slots today at 6:00, 14:00 and 22:00, each with amount "0" and
                // repeat 24. The unit is the first one of the item's form.
                listOf(
                    MedicineDosage(
                        title = thisBase.context.getString(R.string.calendar_edit_morning),
                        startTime = LocalDate.now().atTime(6, 0).toEpochMilliseconds(),
                        period = 24,
                        amount = Dosage("0", units.first())
                    ),
                    MedicineDosage(
                        title = thisBase.context.getString(R.string.calendar_edit_lunch),
                        startTime = LocalDate.now().atTime(14, 0).toEpochMilliseconds(),
                        period = 24,
                        amount = Dosage("0", units.first())
                    ),
                    MedicineDosage(
                        title = thisBase.context.getString(R.string.calendar_edit_evening),
                        startTime = LocalDate.now().atTime(22, 0).toEpochMilliseconds(),
                        period = 24,
                        amount = Dosage("0", units.first())
                    )
                )
            } else if (medicineUi.dosageType.value == DosageType.DAILY) {
                // The stored list is kept whole, including any later entries, whether or not they
                // have titles.
                item.dosage
            } else {
                //Unknown type
                listOf()
            }
            // The hourly value is set only for HOURLY. Here first() cannot fail, because HOURLY is
            // chosen only when the list is non-empty.
            medicineUi.hourlyDosage.value = if (medicineUi.dosageType.value == DosageType.HOURLY) {
                item.dosage.first()
            } else {
                null
            }
            medicineUi.notification.value = item.notificationsEnabled
            medicineUi.alarm.value = item.alarmEnabled
            medicineUi.query.value = item.querySearch
            medicineUi.leaflet.value = item.leafletUrl
            medicineUi.sukl.value = item.sukl
            // The toggle is on only when a notification is stored. Otherwise
            // defaultPackageNotification is shown with the toggle off.
            medicineUi.outgoingPackaging.value = RemainingPackageUI(
                enabled = mutableStateOf(item.remainingPackageNotification != null),
                notification = item.remainingPackageNotification ?: defaultPackageNotification
            )
        }
        if (searchProduct != null) {
            medicineUi.displayName(searchProduct.name)
            medicineUi.name.value = searchProduct.name
            medicineUi.query.value = searchProduct.query
            medicineUi.sukl.value = searchProduct.sukl
            medicineUi.form.value = MedicineForm.DEFAULT
            medicineUi.originalDosage.value = searchProduct.description
            // Notifications start enabled only when the alarm permission check returns true.
            medicineUi.notification.value = getHasAlarmPermission(thisBase.context)

            // The form was just reset to DEFAULT, so the units come from that form and not from
            // any earlier item's form.
            val units = medicineUi.form.value.getDosageUnits()

            medicineUi.dailyDosages.value = listOf(
                MedicineDosage(
                    title = thisBase.context.getString(R.string.calendar_edit_morning),
                    startTime = LocalDate.now().atTime(6, 0).toEpochMilliseconds(),
                    period = 24,
                    amount = Dosage("0", units.first())
                ),
                MedicineDosage(
                    title = thisBase.context.getString(R.string.calendar_edit_lunch),
                    startTime = LocalDate.now().atTime(14, 0).toEpochMilliseconds(),
                    period = 24,
                    amount = Dosage("0", units.first())
                ),
                MedicineDosage(
                    title = thisBase.context.getString(R.string.calendar_edit_evening),
                    startTime = LocalDate.now().atTime(22, 0).toEpochMilliseconds(),
                    period = 24,
                    amount = Dosage("0", units.first())
                )
            )

            // Both dosage kinds are prepared so the user can switch type without losing a default.
            // The hourly entry starts at the current moment with period 6, while the daily slots
            // use period 24.
            medicineUi.hourlyDosage.value = MedicineDosage(
                title = null,
                startTime = System.currentTimeMillis(),
                period = 6,
                amount = Dosage("0", units.first())
            )

            val sukl = searchProduct.sukl
            if (sukl != null) {
                // Loading happens inside thisBase.launch, so this method returns before it
                // finishes. The loader receives the same medicineUi instance that is returned from
                // this method.
                thisBase.launch { LeafletLoader(sukl, medicineUi)() }
            }
        }

        return medicineUi
    }
}
