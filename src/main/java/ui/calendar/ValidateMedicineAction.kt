/*
 * Checks the medicine edit form and, if it passes, builds a MedicineItem from the UI model and
 * saves it in a coroutine launched on base. Every check runs even after an earlier one fails, so
 * all problems are reported together, and each failure clears validation.isSuccess. Only when the
 * flag is still true is the item built and handed to saveMedicineItem.
 */
package ui.calendar

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import core.DosageType
import core.MedicineItem
import cz.belrorex.lekarna.R
import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.Validation
import shared.formatted
import shared.hasDuplicates
import shared.isNotBlank

internal class ValidateMedicineAction(
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val scrollState: ScrollState,
    private val isEdit: Boolean,
    private val dbMedicineQuery: MutableState<GrState<ErrorWithMsg, MedicineItem>?>,
    private val alarmPermissionDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val validation = Validation(isSuccess = true, filter = null, runActions = true)
        medicineModel.run {
            // A blank display name scrolls the form back to the start and marks that field with an
            // error.
            if (displayName().isNotBlank().not()) {
                validation.isSuccess = false
                base.launch { scrollToStart(scrollState) }
                displayName.error(R.string.calendar_edit_fill_title)
            }
            if (periodicalUse.value) {
                val hasDosage = when (dosageType.value) {
                    // Daily mode passes if at least one dosage has an amount that is neither blank
                    // nor zero.
                    DosageType.DAILY -> dailyDosages.value.any { dosage ->
                        dosage.amount.value.isBlankOrZero().not()
                    }

                    // Hourly mode checks the single hourly dosage, reached through safe calls, so
                    // a missing dosage or amount passes null to isBlankOrZero.
                    DosageType.HOURLY -> hourlyDosage.value?.amount?.value.isBlankOrZero().not()
                }
                if (hasDosage.not()) {
                    validation.isSuccess = false
                    base.launch { showNullValuesSnack(base) }
                }
            }
            // Duplicate start times are checked across all daily dosages, even when periodic use
            // is off or the type is hourly.
            if (dailyDosages.value.map { dosage -> dosage.startTime }.hasDuplicates()) {
                validation.isSuccess = false
                base.launch { showSameValuesSnack(base) }
            }
        }
        if (validation.isSuccess) {
            val dbItem = medicineModel.run {
                MedicineItem(
                    id = id.value,
                    name = name.value,
                    originalDosage = originalDosage.value,
                    displayName = displayName(),
                    note = note(),
                    startDate = startDate.value.formatted("dd-MM-yyyy")!!,
                    endDate = endDate.value?.formatted("dd-MM-yyyy"),
                    dosage = when {
                        periodicalUse.value.not() -> emptyList()
                        // Only daily dosages with a non-blank, non-zero amount are stored; for
                        // example, three rows with one zero amount store two.
                        dosageType.value == DosageType.DAILY -> dailyDosages.value.filter { dosage ->
                            dosage.amount.value.isBlankOrZero().not()
                        }

                        dosageType.value == DosageType.HOURLY ->
                            hourlyDosage.value?.let { dosage -> listOf(dosage) } ?: emptyList()
                        else -> emptyList()
                    },
                    notificationsEnabled = notification.value,
                    alarmEnabled = alarm.value,
                    remainingPackageNotification = outgoingPackaging.value.run {
                        // The remaining-package notification is kept only while its switch is
                        // enabled; otherwise null is stored.
                        if (enabled.value) notification else null
                    },
                    colorEnumName = color.value.name,
                    iconEnumName = icon.value.name,
                    formEnumName = form.value.name,
                    periodically = periodicalUse.value,
                    daysFrequency = days.value.map { day -> java.time.DayOfWeek.valueOf(day.name) }.toSet(),
                    sukl = sukl.value,
                    leafletUrl = leaflet.value,
                    querySearch = query.value
                )
            }
            // The save runs asynchronously, and its outcome reaches the UI only through
            // dbMedicineQuery and alarmPermissionDialog.
            base.launch {
                saveMedicineItem(
                    isEdit = isEdit,
                    base = base,
                    dbItem = dbItem,
                    dbMedicineQuery = dbMedicineQuery,
                    apply = medicineModel,
                    alarmPermissionDialog = alarmPermissionDialog
                )
            }
        }
    }
}
