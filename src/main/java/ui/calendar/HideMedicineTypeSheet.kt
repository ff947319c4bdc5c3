/*
 * Suspends until the medicine-type sheet's hide call completes.
 */
package ui.calendar

import ui.common.ModalSheetState

internal suspend fun hideMedicineTypeSheet(medicineTypeSheet: ModalSheetState) {
    medicineTypeSheet.hide()
}
