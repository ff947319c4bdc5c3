/*
 * Writes the amount and delay type picked in the outgoing pack sheet into the packaging state,
 * then hides that sheet. Both picker states are read only when this is invoked.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.RemainingDelayType
import core.RemainingPackageNotification
import shared.Base
import ui.common.ModalSheetState

/**
 * Action to confirm the packaging and hide the outgoing pack sheet.
 */
class ConfirmPackagingAction(
    private val outgoingPackaging: MutableState<RemainingPackageUI>,
    private val selectedValue: MutableState<Int>,
    private val selectedType: MutableState<RemainingDelayType>,
    private val base: Base,
    private val outgoingPack: ModalSheetState,
) : () -> Unit {
    override fun invoke() {
        // Assigns a copied value so the MutableState registers a change. Only the start time
        // carries over from the old notification.
        outgoingPackaging.value =
            outgoingPackaging.value
                .copy(
                    notification = RemainingPackageNotification(
                        startTime = outgoingPackaging.value.notification.startTime,
                        amount = selectedValue.value,
                        type = selectedType.value,
                    ),
                )
        // Hiding runs through base.launch, after the new value has already been stored.
        base.launch { outgoingPack.hide() }
    }
}
