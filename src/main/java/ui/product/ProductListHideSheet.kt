/*
 * Hides a modal sheet by launching its suspending hide call through base.
 */
package ui.product

import shared.Base

import ui.common.ModalSheetState

class ProductListHideSheet(
  val base: Base,
  val sheet: ModalSheetState
) : () -> Unit {
  override fun invoke() {
    base.launch {
      sheet.hide()
    }
  }
}
