/*
 * Wraps hiding the sheet as a plain callback that launches HideSheet's suspend block through base.
 */
package ui.session

import shared.Base

import ui.common.ModalSheetState

internal class GdprHideSheetAction(private val base: Base, private val sheet: ModalSheetState) {
    val logic: () -> Unit = { base.launch(HideSheet(sheet).logic) }
}
