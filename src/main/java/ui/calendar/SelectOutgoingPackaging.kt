/*
 * Confirm handler for the outgoing-package reminder. It builds a notification from the chosen
 * amount and delay type, stores it in the model, and then launches the sheet's hiding.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.RemainingDelayType
import core.RemainingPackageNotification

import shared.Base

import ui.common.ModalSheetState

internal class SelectOutgoingPackaging(
    private val medicineModel: MedicineItemUI,
    private val selectedValue: MutableState<Int>,
    private val selectedType: MutableState<RemainingDelayType>,
    private val base: Base,
    private val outgoingPack: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        // copy keeps the other fields of outgoingPackaging and replaces only notification;
        // startTime is the moment of confirmation, in epoch milliseconds.
        medicineModel.outgoingPackaging.value = medicineModel.outgoingPackaging.value.copy(
            notification = RemainingPackageNotification(
                startTime = System.currentTimeMillis(),
                amount = selectedValue.value,
                type = selectedType.value
            )
        )
        // The sheet is hidden only after the new notification has been assigned.
        base.launch(
            HideOutgoingPackSheet(
                outgoingPack = outgoingPack
            )
        )
    }
}
