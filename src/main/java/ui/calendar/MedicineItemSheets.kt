/*
 * Gathers every modal sheet of a medicine item into one composable. Each ModalSheetState passed in
 * gets its own ModalSheet, and each sheet's content is built from the same medicineModel and base.
 * The tablet, sirup, injection and period-and-amount sheets also share one currentDosage state
 * holder.
 */
package ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import core.MedicineDosage
import shared.Base
import ui.common.ModalSheet
import ui.common.ModalSheetState

class MedicineItemSheets(
    private val medicineTypeSheet: ModalSheetState,
    private val weekSheet: ModalSheetState,
    private val datePickerSheetFrom: ModalSheetState,
    private val datePickerSheetTo: ModalSheetState,
    private val tabletPicker: ModalSheetState,
    private val sirupPicker: ModalSheetState,
    private val injectionPicker: ModalSheetState,
    private val periodPickerSheet: ModalSheetState,
    private val periodAndAmountPickerSheet: ModalSheetState,
    private val outgoingPack: ModalSheetState,
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val currentDosage: MutableState<MedicineDosage?>
) {
    /**
     * Declares all ten sheets in a fixed order on every composition. Callers steer them only
     * through the ModalSheetState objects they passed in.
     */
    @Composable
    operator fun invoke() {
        ModalSheet(medicineTypeSheet) {
            // The content object is built first and then called with the sheet's receiver scope
            // (this). The sirup and injection sheets do the same, and the period sheet passes it
            // through content.
            MedicineCreateContent(medicineModel, base, medicineTypeSheet)(this)
        }

        ModalSheet(weekSheet) {
            MedicineWeekSheetContent(base, weekSheet, medicineModel)
        }

        ModalSheet(datePickerSheetFrom) {
            // These take no explicit scope argument: run makes the content object the receiver and
            // calls its invoke.
            DateFromSheetContent(base, datePickerSheetFrom, medicineModel).run { invoke() }
        }

        ModalSheet(datePickerSheetTo) {
            DateToSheetContent(base, datePickerSheetTo, medicineModel).run { invoke() }
        }

        ModalSheet(tabletPicker) {
            MedicineDosageSheetContent(currentDosage, base, tabletPicker, medicineModel)
        }

        ModalSheet(sirupPicker) {
            MedicineItemEditCreateSheet(currentDosage, base, sirupPicker, medicineModel)(this)
        }

        ModalSheet(injectionPicker) {
            CalendarDosageSheetContent(currentDosage, base, injectionPicker, medicineModel)(this)
        }

        ModalSheet(periodPickerSheet) {
            PeriodPickerContent(base, periodPickerSheet, medicineModel).content(this)
        }

        ModalSheet(periodAndAmountPickerSheet) {
            MedicineItemEditCreateSheetContent(base, periodAndAmountPickerSheet, currentDosage, medicineModel)
        }

        ModalSheet(outgoingPack) {
            // Built by a plain function call rather than a content class, and it gets no
            // currentDosage.
            medicineItemEditCreateSheetContent(outgoingPack, medicineModel, base)
        }
    }
}
