package ui.calendar

import kotlinx.coroutines.CoroutineScope
import ui.common.ModalSheetState

/**
 * Suspending lambda that shows the tablet picker modal sheet.
 *
 * @property tabletPicker The modal sheet state for the tablet picker.
 *
 * @see ModalSheetState
 */
class TabletPickerShower(
    private val tabletPicker: ModalSheetState
) : suspend (CoroutineScope) -> Unit {

    /**
     * The receiver scope is unused; the sheet is shown in the calling coroutine.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        tabletPicker.show()
    }

}
