/*
 * Builds the bottom-sheet body for editing one dose amount. The current amount is split into a
 * digits part and a non-digit (fraction) part, and each part is kept in its own mutable state. The
 * two pickers write to those states through IntValueSelector and PartialValueSelector. The pickers
 * and the submit button appear only for tablet-form medicines, and other forms get just the
 * header. Submitting joins both parts into a pill amount, stores it on medicineModel and then
 * hides the sheet.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.Dosage
import core.DosageUnit
import core.MedicineDosage
import core.MedicineForm
import cz.belrorex.lekarna.R
import shared.Base
import shared.mutable
import ui.common.SubmitButton
import ui.common.VerticalPicker
import ui.common.ModalSheetState
import ui.theme.white

@Composable
internal fun ColumnScope.MedicineDosageSheetContent(
    currentDosage: MutableState<MedicineDosage?>,
    base: Base,
    tabletPicker: ModalSheetState,
    medicineModel: MedicineItemUI,
) {
    // Whole-number part of the current amount, "-" when there is none
    val intValue = mutable(
        currentDosage.value?.amount?.value?.filter(Char::isDigit) ?: "-"
    )

    // Holds the non-digit remainder, so "1½" splits into "1" and "½"; a whole amount such as "2"
    // leaves an empty string here, not "-".
    val partialValue = mutable(
        currentDosage.value?.amount?.value?.filterNot(Char::isDigit) ?: "-"
    )

    CalendarBottomSheetHeader(
        base,
        stringResource(R.string.calendar_edit_dosage_title),
        tabletPicker
    )

    if (medicineModel.form.value == MedicineForm.TBL) {
        Column(
            modifier = Modifier.background(white)
        ) {
            Row {
                // Index 0, "-", stands for no whole part and is followed by 1 to 20.
                val values = listOf("-") + (1..20).map { it.toString() }

                val partials = listOf("-", "½", "⅓", "⅔", "¼", "¾")

                VerticalPicker(
                    modifier = Modifier
                        .weight(1f),
                    values = values,
                    onValueChange = IntValueSelector(
                        intValue = intValue,
                        values = values
                    ),
                    selectedIndex = values.getIndexOr0(intValue.value)
                )

                VerticalPicker(
                    modifier = Modifier
                        .weight(1f),
                    values = partials,
                    onValueChange = PartialValueSelector(
                        partialValue = partialValue,
                        partials = partials
                    ),
                    selectedIndex = partials.getIndexOr0(partialValue.value)
                )
            }

            SubmitButton(
                modifier = Modifier.padding(16.dp),
                text = stringResource(R.string.calendar_edit_done)
            ) {
                // Joins both parts and drops the "-" placeholders: "1" and "½" give "1½", "-" and
                // "½" give "½", and "-" with "-" becomes blank, so ifBlank yields 0 and the result
                // is "0".
                val calculatedValue =
                    "${intValue.value}${partialValue.value}".replace("-", "").ifBlank { 0 }.toString()

                // A non-empty title selects the matching daily dosage; a null or empty title means
                // the hourly dosage is edited.
                when ((currentDosage.value?.title?.length ?: 0) > 0) {
                    true -> {
                        medicineModel.dailyDosages.value =
                            medicineModel.dailyDosages.value.map { dosage ->
                                when (dosage.title == (currentDosage.value?.title ?: "")) {
                                    true -> dosage.copy(
                                        amount = Dosage(
                                            value = calculatedValue,
                                            unit = DosageUnit.PILL
                                        )
                                    )

                                    false -> dosage
                                }
                            }
                    }

                    false -> {
                        // If hourlyDosage is null it stays null, so nothing is saved.
                        medicineModel.hourlyDosage.value =
                            medicineModel.hourlyDosage.value?.copy(
                                amount = Dosage(value = calculatedValue, unit = DosageUnit.PILL)
                            )
                    }
                }

                // The sheet is hidden only after the new amount has been written.
                base.launch {
                    tabletPicker.hide()
                }
            }
        }
    }
}
