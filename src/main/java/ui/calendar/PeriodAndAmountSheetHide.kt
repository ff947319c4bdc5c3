/*
 * Suspending block that is passed to launch and hides the given modal sheet; its scope argument is
 * unused.
 */
package ui.calendar

import kotlinx.coroutines.CoroutineScope

import ui.common.ModalSheetState

internal class PeriodAndAmountSheetHide(private val periodAndAmountPickerSheet: ModalSheetState) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(p1: CoroutineScope) {
		periodAndAmountPickerSheet.hide()
	}
}
