package ui.calendar

import shared.Base
import ui.common.ModalSheetState

/**
 * Callback that opens the medicine-type picker sheet on demand.
 *
 * Launches a coroutine through [Base.launch] to show [medicineTypeSheet].
 *
 * @property base Delegate used to launch the coroutine.
 * @property medicineTypeSheet State holder for the modal sheet that lets the user pick the
 *   medicine type.
 *
 * @see ui.common.ModalSheetState
 */
class MedicineTypeSheetOpener(
    private val base: Base,
    private val medicineTypeSheet: ModalSheetState
) : () -> Unit {

    /**
     * Launches a coroutine that shows [medicineTypeSheet].
     */
    override operator fun invoke() {
        // Returns at once; each call launches its own coroutine, so repeated taps each request
        // showing the sheet.
        base.launch { medicineTypeSheet.show() }
    }
}
