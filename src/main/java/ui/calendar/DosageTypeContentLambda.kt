/*
 * Shows the dosage editor for one medicine, with a layout chosen by dosage type. The daily type
 * lists one row per daily dosage and ends with an add button. The hourly type shows options for
 * period, amount and first-use time. Other types show nothing. Each row or option gets a small
 * callback object bound to the model, the dosage it concerns and the matching bottom sheet state;
 * most also receive the shared currentDosage holder. The hourly branch writes a default dosage
 * into the model before reading it. It also keeps a local flag that controls an inline time
 * picker.
 */
package ui.calendar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Dosage
import core.DosageType
import core.MedicineDosage
import core.MedicineForm
import core.formatted
import core.getDosageUnits

import cz.belrorex.lekarna.R

import shared.Base
import shared.dateTimeFormatted
import shared.every_plural
import shared.formatted
import shared.hour_plural
import shared.mutable
import shared.toDateTime

import ui.common.BenuTextButton
import ui.common.ModalSheetState

/**
 * Holds the model, the shared state holders and all five sheet states, so each recomposition can
 * build callbacks without passing them in again.
 */
internal class DosageTypeContentLambda(
    val medicineModel: MedicineItemUI,
    val thisBase: Base,
    val addedDosageOrder: MutableState<Int>,
    val currentDosage: MutableState<MedicineDosage?>,
    val tabletPicker: ModalSheetState,
    val sirupPicker: ModalSheetState,
    val injectionPicker: ModalSheetState,
    val periodPickerSheet: ModalSheetState,
    val periodAndAmountPickerSheet: ModalSheetState,
) {
  @Composable
  operator fun invoke(
    AnimatedContent: AnimatedContentScope,
    dosageType: DosageType,
  ) {
    when (dosageType) {
      DosageType.DAILY -> {
        // The daily rows come straight from the model's dailyDosages list, so an empty list shows
        // only the add button.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          // Each row's select, amount and time callbacks are bound to that row's own dosage
          // object.
          for (dosage in medicineModel.dailyDosages.value) {
            DailyDosageItem(form = medicineModel.form.value, dosage = dosage, onAmountDialog = SelectDosageAndShowPicker(currentDosage, dosage, medicineModel, thisBase, tabletPicker, sirupPicker, injectionPicker), newAmount = UpdateDosageAmount(medicineModel, dosage), newTime = UpdateDosageTime(medicineModel, dosage))
          }
          // The add callback also gets addedDosageOrder alongside the model.
          BenuTextButton(text = stringResource(R.string.calendar_detail_add_time_and_dosage), modifier = Modifier.padding(8.dp, 12.dp), onClick = AddNextHourDosage(medicineModel, thisBase, addedDosageOrder))
        }
      }
      DosageType.HOURLY -> {
        val dosageUnits = medicineModel.form.value.getDosageUnits()
        // Set to true by the first-use option's callback; the cancel action below sets it back to
        // false.
        val showTimePicker = mutable(false)
        // Fall back to a dosage every 6 hours starting now when none is set yet
        medicineModel.hourlyDosage.value = medicineModel.hourlyDosage.value ?: MedicineDosage(null, System.currentTimeMillis(), 6, Dosage("0", dosageUnits.first()))
        // Read again after the assignment, so this local holds either the existing dosage or the
        // seeded default, such as period 6 with amount "0" in the form's first unit.
        val hourlyDosage = medicineModel.hourlyDosage.value
        if (hourlyDosage != null) {
          Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            when{
              // Single-unit forms other than tablets edit period and amount in one sheet
              (dosageUnits.size <= 1 && medicineModel.form.value != MedicineForm.TBL ) -> {
                // Builds the title from the period, for example period 6 gives the every-plural
                // for 6, then "6", then the hour-plural for 6.
                val period = "${every_plural.formatted(hourlyDosage.period)} ${hourlyDosage.period} ${hour_plural.formatted(hourlyDosage.period)}"
                val amount = hourlyDosage.amount.formatted()
                CalendarOptionItem(title = period, subtitle = amount, onClick = SetDosageAndShowPeriodSheet(currentDosage, hourlyDosage, thisBase, periodAndAmountPickerSheet))
              }
              else -> {
                // Tablets and multi-unit forms edit period and amount separately; the amount
                // option uses all three form pickers, so the form decides which one applies.
                val title = stringResource(R.string.calendar_edit_period_usage)
                val subtitle = "${hourlyDosage.period} ${hour_plural.formatted(hourlyDosage.period)}"
                CalendarOptionItem(title = title, subtitle = subtitle, onClick = SelectPeriodDosage(currentDosage, hourlyDosage, thisBase, periodPickerSheet))
                val title2 = stringResource(R.string.calendar_edit_amount)
                val subtitle2 = hourlyDosage.amount.formatted()
                CalendarOptionItem(title = title2, subtitle = subtitle2, onClick = OnFormDosageSelected(currentDosage, hourlyDosage, thisBase, medicineModel, tabletPicker, sirupPicker, injectionPicker))
              }
            }
            val title3 = stringResource(R.string.calendar_edit_first_use)
            // Only the hour and minute of startTime are shown here; the date part is not
            // displayed.
            val subtitle3 = hourlyDosage.startTime.toDateTime().dateTimeFormatted("HH:mm")
            CalendarOptionItem(title = title3, subtitle = subtitle3, onClick = SetDosageAndShowTimePicker(currentDosage, hourlyDosage, showTimePicker))
            if (showTimePicker.value) {
              // The picker opens at the local time of the current start time.
              val pickerTime = hourlyDosage.startTime.toDateTime().toLocalTime()
              // Confirming goes through SetHourlyDosageTime, which receives the visibility flag.
              // Cancelling only hides the picker and leaves the dosage unchanged.
              TimePicker(pickerTime, SetHourlyDosageTime(showTimePicker, medicineModel, hourlyDosage), onCancel = { showTimePicker.value = false })
            }
          }
        }
      }
      else -> {
      }
    }
  }
}
