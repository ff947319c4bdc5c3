package ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import core.MedicineDosage
import shared.Base
import ui.common.ModalSheet
import ui.common.ModalSheetState

/**
 * Hosts every modal sheet of a medicine item. Each sheet is bound to its own state object, and all
 * of them share the same model and base.
 */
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
    private val currentDosage: MutableState<MedicineDosage>
) {
    @Composable
    operator fun invoke() {
        ModalSheet(medicineTypeSheet) {
            MedicineTypeSheet(medicineModel, base, medicineTypeSheet)
        }

        ModalSheet(weekSheet) {
            WeekSheet(base, weekSheet, medicineModel)
        }

        ModalSheet(datePickerSheetFrom) {
            DatePickerSheetFrom(base, datePickerSheetFrom, medicineModel)
        }

        ModalSheet(datePickerSheetTo) {
            DatePickerSheetTo(base, datePickerSheetTo, medicineModel)
        }

        // The tablet, sirup, injection and period-and-amount sheets share currentDosage, so a
        // value picked in one is what the others read.
        ModalSheet(tabletPicker) {
            TabletPickerSheet(currentDosage, base, tabletPicker, medicineModel)
        }

        ModalSheet(sirupPicker) {
            SirupPickerSheet(currentDosage, base, sirupPicker, medicineModel)
        }

        ModalSheet(injectionPicker) {
            InjectionPickerSheet(currentDosage, base, injectionPicker, medicineModel)
        }

        ModalSheet(periodPickerSheet) {
            PeriodPickerSheet(base, periodPickerSheet, medicineModel)
        }

        ModalSheet(periodAndAmountPickerSheet) {
            PeriodAndAmountPickerSheet(base, periodAndAmountPickerSheet, currentDosage, medicineModel)
        }

        ModalSheet(outgoingPack) {
            OutgoingPackSheet(medicineModel, base, outgoingPack)
        }
    }
}
