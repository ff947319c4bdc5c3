/*
 * Renders a sheet for editing a medicine dosage: it splits the current amount into a whole part
 * and one decimal digit, lets the user pick both on two vertical pickers, and cycles the unit with
 * arrow buttons. Each picker writes back through DosageValueSelection, and the arrows go through
 * PreviousDosageUnit and NextDosageUnit, which share one index into the form's dosage units. On
 * every recomposition the picked parts and unit are rebuilt into a Dosage, which the done button
 * passes to UpdateDosagesAction together with the sheet state.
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
import ui.common.Text_CalloutGrayDark
import ui.common.VerticalPicker

import ui.theme.grayLight
import ui.theme.grayMedium
import ui.theme.white

class MedicineItemEditCreateSheet(
	private val currentDosage: MutableState<MedicineDosage?>,
	private val base: Base,
	private val sirupPicker: ModalSheetState,
	private val medicineModel: MedicineItemUI,
) : @Composable (ColumnScope) -> Unit {
	@Composable
	override fun invoke(modalSheetScope: ColumnScope): Unit {
		Column(Modifier.background(white)) {
			// The whole part is the text before the dot, and it starts at "1" when there is no
			// current dosage; for example, "2.5" gives "2".
			val numberStart: String = currentDosage.value?.amount?.value?.split(".")?.getOrNull(0) ?: "1"
			val number = mutable(numberStart)
			// The decimal part is the text after the dot, or "0" when there is none, so "3" gives
			// "0" and "2.5" gives "5".
			val fractionStart: String = currentDosage.value?.amount?.value?.split(".")?.getOrNull(1) ?: "0"
			val fraction = mutable(fractionStart)

			val title: String = stringResource(R.string.calendar_edit_dosage_title)
			CalendarBottomSheetHeader(base, title, sirupPicker)

			// Only the SIR form gets the pickers and the done button; other forms show just the
			// header.
			if (medicineModel.form.value == MedicineForm.SIR) {
				Column {
					Row(verticalAlignment = Alignment.CenterVertically) {
						// The whole part ranges over 1 to 50 and the decimal over the single
						// digits 0 to 9, shown with a comma between them.
						val values: List<String> = (1..50).map { it.toString() }
						val decimalValues: List<String> = (0..9).map { it.toString() }
						VerticalPicker(
							modifier = Modifier.weight(1F),
							values,
							selectedIndex = values.getIndexOr0(number.value),
							onValueChange = DosageValueSelection(number, values),
						)
						Text_CalloutGrayDark(text = ",")
						VerticalPicker(
							modifier = Modifier.weight(1F),
							decimalValues,
							selectedIndex = decimalValues.getIndexOr0(fraction.value),
							onValueChange = DosageValueSelection(
								fraction,
								decimalValues
							),
						)
					}
					val dosageUnits: List<DosageUnit> = medicineModel.form.value.getDosageUnits()
					// dosageUnits must not be empty, since the Dosage below indexes it at this
					// value.
					val unitSelectedIndex = mutable(0)

					val amountNum: String = number.value + "." + fraction.value
					// A zero decimal is dropped: "2" and "0" give "2", while "2" and "5" give
					// "2.5".
					val amount: String = if (fraction.value == "0") number.value else amountNum

					val unit = Dosage(amount, dosageUnits[unitSelectedIndex.value])

					Divider(
						Modifier
							.fillMaxWidth()
							.paddingH(16.dp)
							.height(1.dp)
							.background(grayLight)
					)

					Row(
						Modifier.fillMaxWidth(),
						horizontalArrangement = Arrangement.SpaceBetween,
						verticalAlignment = Alignment.CenterVertically
					) {
						BenuIconButton(
							icon = R.drawable.ic_arrow_right,
							onClick = PreviousDosageUnit(unitSelectedIndex, dosageUnits),
							modifier = Modifier.rotate(180F),
							tint = grayMedium
						)
						// toIntOrNull yields null for fractional amounts such as "2.5", so
						// formatted gets a count only for whole amounts.
						Text_CalloutGreen(text = unit.unit.getPlural().formatted(
							amount.toIntOrNull()
						))
						BenuIconButton(
							icon = R.drawable.ic_arrow_right,
							onClick = NextDosageUnit(unitSelectedIndex, dosageUnits),
							tint = grayMedium
						)
					}

					Divider(
						Modifier
							.fillMaxWidth()
							.paddingH(16.dp)
							.height(1.dp)
							.background(grayLight)
					)

					val doneString: String = stringResource(R.string.calendar_edit_done)
					SubmitButton(
						modifier = Modifier.padding(16.dp),
						text = doneString,
						onClick = remember(currentDosage, medicineModel, unit, base, sirupPicker) {
							UpdateDosagesAction(
								currentDosage,
								medicineModel,
								unit,
								base,
								sirupPicker,
							)
						},
					)
				}
			}
		}
	}
}
