/*
 * Builds the bottom-sheet body for editing how often a dosage repeats (in hours) and how much is
 * taken. When a dosage is present, an hour picker sits under "every … hour" labels. The amount is
 * entered either as free text or with a minus/plus stepper, depending on the medicine's form. The
 * submit button gets a PeriodAndAmountConfirm built from the values read in the current
 * composition, together with the sheet state.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.MedicineDosage
import core.MedicineForm
import core.formatted as formatWithUnit

import cz.belrorex.lekarna.R

import shared.Base
import shared.every_plural
import shared.formatted
import shared.hour_plural
import shared.mutable
import shared.paddingH

import ui.common.BenuIconButton
import ui.common.Done
import ui.common.InputField
import ui.common.Input
import ui.common.InputType
import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.common.Text_CalloutGreen
import ui.common.VerticalPicker
import ui.theme.bodyBlue
import ui.theme.grayLight
import ui.theme.grayMedium
import ui.theme.white

@Composable
internal fun ColumnScope.MedicineItemEditCreateSheetContent(
    base: Base,
    periodAndAmountPickerSheet: ModalSheetState,
    currentDosage: MutableState<MedicineDosage?>,
    medicineModel: MedicineItemUI
) {
    // Vertical scrolling plus IME padding let the dosage text field and the submit button be
    // scrolled into view while the keyboard takes up part of the sheet.
    Column(
        modifier = Modifier
            .background(white)
            .verticalScroll(rememberScrollState())
            .imePadding()
       ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Picker positions run from 0 to 22 and map to hours 1 to 23, so a period of 8 appears as
        // "8" at position 7.
        val hours: List<String> = (1..23).map { it.toString() }
        CalendarBottomSheetHeader(base, title = stringResource(id = R.string.calendar_edit_hours), periodAndAmountPickerSheet)

        // When there is no current dosage, only the header is drawn: no picker, no amount controls
        // and no submit button.
        currentDosage.value?.let { dosage ->
            val currentPeriod = dosage.period
            var selectedPeriod by mutable(currentPeriod.toString())
            // The stepper count starts from the stored amount text parsed as an integer. "2" gives
            // 2, while "1.5" or an empty string cannot be parsed and fall back to 1.
            var selectedValueIndex by mutable(dosage.amount.value.toIntOrNull() ?: 1)

            Box(
                Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // The picker only reports a position, so the callback turns it back into the hour
                // string through the same list.
                VerticalPicker(
                    values = hours,
                    selectedIndex = hours.getIndexOr0(currentPeriod.toString()),
                    onValueChange = { selectedPeriod = hours[it] }
                )

                // The row is centred over the picker, so the two labels sit on either side of the
                // highlighted hour.
                Row(
                    Modifier
                        .paddingH(16.dp)
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // If the selected period is not numeric, toIntOrNull yields null and that null
                    // is what the plural formatter receives.
                    Text(
                        text = every_plural.formatted(selectedPeriod.toIntOrNull()),
                        modifier = Modifier
                            .paddingH(16.dp),
                        style = bodyBlue
                    )
                    Text(
                        text = hour_plural.formatted(selectedPeriod.toIntOrNull()),
                        modifier = Modifier
                            .paddingH(16.dp),
                        style = bodyBlue
                    )
                }
            }

            // The text input is created once, seeded from the stored amount or an empty string.
            // Later changes to currentDosage do not replace it while it stays remembered.
            val inputDosageAmount = rememberSaveable {
                Input(
                    InputType.Text,
                    mutableStateOf(currentDosage.value?.amount?.value ?: "")
                )
            }

            // Only the DEFAULT form gets a free-text amount field; every other form gets the
            // integer stepper instead.
            when (medicineModel.form.value) {
                MedicineForm.DEFAULT -> {
                    InputField(
                        modifier = Modifier.paddingH(16.dp, 16.dp),
                        label = stringResource(id = R.string.calendar_edit_dosage_placeholder),
                        input = inputDosageAmount,
                        action = Done {}
                    )
                }
                else -> {
                    Divider(Modifier.fillMaxWidth().paddingH(16.dp).height(1.dp).background(grayLight))

                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BenuIconButton(
                            icon = R.drawable.ic_quantity_minus,
                            onClick = { if (selectedValueIndex > 1) selectedValueIndex-- },
                            modifier = Modifier.rotate(180f),
                            tint = grayMedium
                        )

                        // The count is shown together with the dosage's own unit, formatted
                        // through formatWithUnit.
                        Text_CalloutGreen(formatWithUnit(selectedValueIndex.toString(), dosage.amount.unit))

                        BenuIconButton(
                            icon = R.drawable.ic_quantity_plus,
                            onClick = { selectedValueIndex++ },
                            tint = grayMedium
                        )
                    }

                    Divider(Modifier.fillMaxWidth().paddingH(16.dp).height(1.dp).background(grayLight))
                }
            }

            // Both the text input and the stepper count are handed over whichever control was
            // shown. The period and count are wrapped in new states holding the values read during
            // this composition.
            val action = PeriodAndAmountConfirm(
                medicineModel = medicineModel,
                period = mutableStateOf(selectedPeriod),
                input = inputDosageAmount,
                amount = mutableStateOf(selectedValueIndex),
                dosage = dosage,
                base = base,
                periodAndAmountPickerSheet = periodAndAmountPickerSheet
            )

            SubmitButton(
                modifier = Modifier.padding(16.dp),
                text = stringResource(id = R.string.calendar_edit_done),
                onClick = action
            )
        }
    }
}
