/*
 * Appends a new dosage to the medicine's daily list, then advances the shared counter that numbers
 * its title.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import cz.belrorex.lekarna.R

import java.time.LocalDate
import java.time.LocalTime

import core.Dosage
import core.MedicineDosage

import shared.Base
import shared.toEpochMilliseconds

internal class AddNextHourDosage(
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val addedDosageOrder: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        // The update classes find dosages by title, so the appended counter keeps titles apart;
        // the zero amount borrows the first dosage's unit, so the list must be non-empty or
        // first() throws.
        medicineModel.dailyDosages.value = medicineModel.dailyDosages.value +
            MedicineDosage(
                title = base.context.getString(R.string.calendar_edit_next_hour) + " ${addedDosageOrder.value}",
                startTime = LocalDate.now().atTime(LocalTime.of(22, 0)).toEpochMilliseconds(),
                period = 24,
                amount = Dosage("0", medicineModel.dailyDosages.value.first().amount.unit)
            )
        addedDosageOrder.value += 1
    }
}
