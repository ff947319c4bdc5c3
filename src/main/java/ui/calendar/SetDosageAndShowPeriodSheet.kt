/*
 * A callable click action: it records the chosen dosage as the current one, then asks base to open
 * the period-and-amount picker sheet.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.MedicineDosage
import shared.Base
import ui.common.ModalSheetState

internal class SetDosageAndShowPeriodSheet(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val dosage: MedicineDosage,
    private val base: Base,
    private val periodAndAmountPickerSheet: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        // This is set before the sheet opens, so the sheet can read which dosage it edits.
        currentDosage.value = dosage
        base.launch { periodAndAmountPickerSheet.show() }
    }
}
