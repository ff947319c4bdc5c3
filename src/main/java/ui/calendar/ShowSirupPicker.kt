/*
 * Suspending helper that opens the sirup picker sheet for SelectDosageAndShowPicker.
 */
package ui.calendar

import ui.common.ModalSheetState

internal suspend fun showSirupPicker(sirupPicker: ModalSheetState) {
    sirupPicker.show()
}
