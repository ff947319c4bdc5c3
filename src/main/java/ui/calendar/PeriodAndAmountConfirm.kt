/*
 * Confirm action of the period-and-amount sheet. It writes the chosen hour period and dose into
 * the medicine's hourly dosage, then launches a coroutine that hides the sheet.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.Dosage
import core.MedicineDosage
import core.MedicineForm

import kotlin.Unit

import shared.Base

import ui.common.Input
import ui.common.ModalSheetState

internal class PeriodAndAmountConfirm(
	private val medicineModel: MedicineItemUI,
	private val period: MutableState<String>,
	private val input: Input,
	private val amount: MutableState<Int>,
	private val dosage: MedicineDosage,
	private val base: Base,
	private val periodAndAmountPickerSheet: ModalSheetState
) : Function0<Unit> {
	override fun invoke() {
		// Applies only when an hourly dosage already exists. DEFAULT forms take the typed input
		// and other forms take the counter value, with the unit from the given dosage.
		medicineModel.hourlyDosage.value = medicineModel.hourlyDosage.value?.copy(
			period = period.value.toInt(),
			amount = Dosage(value = if (medicineModel.form.value == MedicineForm.DEFAULT) input() else amount.value.toString(), unit = dosage.amount.unit)
		)
		base.launch(PeriodAndAmountSheetHide(periodAndAmountPickerSheet))
	}
}
