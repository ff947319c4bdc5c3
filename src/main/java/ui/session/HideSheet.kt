/*
 * Holds a suspend block that hides the given sheet when it runs in a coroutine.
 */
package ui.session

import kotlinx.coroutines.CoroutineScope

import ui.common.ModalSheetState

internal class HideSheet(private val sheet: ModalSheetState) {
    val logic: suspend CoroutineScope.() -> Unit = { sheet.hide() }
}
