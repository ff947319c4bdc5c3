/*
 * Shows a modal sheet by running its suspending show call through the given base's launch.
 */
package ui.prescriptions

import shared.Base
import ui.common.ModalSheetState

fun openModalSheet(base: Base, modalSheetState: ModalSheetState) {
  base.launch { modalSheetState.show() }
}
