/*
 * Builds the body of a bottom sheet for editing a medicine's dosage, with a header and, for
 * injections only, an amount picker, a unit stepper and a confirm button. The picker writes into
 * the local `selected` state, and the arrow buttons move `unitIndex` through the form's dosage
 * units. Each composition combines both into a fresh `Dosage`. On confirm, `DosageConfirm` writes
 * that dosage into `currentDosage` and the model's `hourlyDosage`, then hides the sheet through
 * `thisBase`.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Dosage
import core.DosageUnit
import core.MedicineDosage
import core.MedicineForm
import core.getDosageUnits
import core.getPlural

import cz.belrorex.lekarna.R

import shared.Base
import shared.formatted
import shared.mutable
import shared.paddingH

import ui.common.BenuIconButton
import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.common.Text_CalloutGreen
import ui.common.VerticalPicker
import ui.theme.gray
import ui.theme.grayLight
import ui.theme.white

internal fun CalendarDosageSheetContent(
    currentDosage: MutableState<MedicineDosage?>,
    thisBase: Base,
    injectionPicker: ModalSheetState,
    medicineModel: MedicineItemUI
): @Composable ColumnScope.() -> Unit = {
    Column(Modifier.background(white)) {
        // The starting amount comes from the existing dosage, or is an empty string when there is
        // none.
        val selected = mutable(currentDosage.value?.amount?.value ?: "")
        CalendarBottomSheetHeader(thisBase, stringResource(R.string.calendar_edit_dosage_title), injectionPicker)
        // The amount and unit pickers are only offered for injections
        if (medicineModel.form.value == MedicineForm.INJ) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Amounts "1" to "120" are kept as strings, so index i holds the amount i+1
                    // (index 0 is "1"). The list is remembered so the picker keeps the same
                    // instance across recompositions.
                    val values = remember { (1..120).map { it.toString() } }
                    VerticalPicker(
                        Modifier.weight(1f),
                        values,
                        values.getIndexOr0(selected.value),
                        onValueChange = DosageValuePicked(selected, values)
                    )
                }
                // `unitIndex` starts at the form's first unit, so `dosageUnits` must not be empty
                // or the lookup below throws.
                val dosageUnits = medicineModel.form.value.getDosageUnits()
                val unitIndex = mutable(0)
                // This is rebuilt from the current amount and unit each time the content
                // recomposes, so the label and the confirm callback follow the latest picks.
                val dosage = Dosage(selected.value, dosageUnits[unitIndex.value])
                Divider(
                    Modifier.fillMaxWidth().paddingH(16.dp).height(1.dp).background(grayLight)
                )
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This is the right-arrow icon turned 180 degrees so it points left; it steps
                    // back to the previous unit.
                    BenuIconButton(
                        R.drawable.ic_arrow_right,
                        DosageUnitDecrement(unitIndex, dosageUnits),
                        Modifier.rotate(180f),
                        gray
                    )
                    // The unit's plural text is formatted with the numeric amount. `toIntOrNull`
                    // gives null when the amount is empty.
                    Text_CalloutGreen(dosage.unit.getPlural().formatted(dosage.value.toIntOrNull()))
                    BenuIconButton(
                        R.drawable.ic_arrow_right,
                        DosageUnitIncrement(unitIndex, dosageUnits),
                        tint = gray
                    )
                }
                Divider(
                    Modifier.fillMaxWidth().paddingH(16.dp).height(1.dp).background(grayLight)
                )
                SubmitButton(
                    Modifier.padding(16.dp),
                    stringResource(R.string.calendar_edit_done),
                    onClick = remember(currentDosage, medicineModel, dosage, thisBase, injectionPicker) {
                        DosageConfirm(currentDosage, medicineModel, dosage, thisBase, injectionPicker)
                    }
                )
            }
        }
    }
}

/**
 * This maps a picker index back to its amount string; the index must lie within `values`.
 */
class DosageValuePicked(
    private val selected: MutableState<String>,
    private val values: List<String>
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        selected.value = values[index]
    }
}

class DosageUnitIncrement(
    private val unitIndex: MutableState<Int>,
    private val dosageUnits: List<DosageUnit>
) : Function0<Unit> {
    override fun invoke() {
        // The index stops at the last unit and does not wrap. With three units it stays at 2.
        if (unitIndex.value < dosageUnits.lastIndex)
            unitIndex.value += 1
    }
}

class DosageUnitDecrement(
    private val unitIndex: MutableState<Int>,
    private val dosageUnits: List<DosageUnit>
) : Function0<Unit> {
    override fun invoke() {
        // The index stops at the first unit and does not go below 0.
        if (unitIndex.value > 0) unitIndex.value -= 1
    }
}

class DosageConfirm(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val medicineModel: MedicineItemUI,
    private val dosage: Dosage,
    private val thisBase: Base,
    private val injectionPicker: ModalSheetState
) : Function0<Unit> {
    override fun invoke() {
        // When no dosage is set, `copy` is skipped and this stays null, so `hourlyDosage` also
        // becomes null. This assignment comes first so the next line publishes the updated value.
        currentDosage.value = currentDosage.value?.copy(amount = dosage)
        medicineModel.hourlyDosage.value = currentDosage.value
        // The sheet is hidden inside `thisBase.launch`, only after both states have been written.
        thisBase.launch { injectionPicker.hide() }
    }
}
