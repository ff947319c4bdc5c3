/*
 * Renews the near-expiration reminder when invoked. It launches a coroutine on base, hides the
 * sheet, then saves a copy of the item whose notification restarts from now. The result goes
 * through dbMedicineQuery, the state the detail screen reads its current item from. The item and
 * notification are the values captured when the action was built.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineItem
import core.RemainingPackageNotification
import core.updateMedicine

import shared.Base
import shared.ErrorWithMsg
import shared.GrState

import ui.common.ModalSheetState

internal class HideAndUpdateNotificationAction(
    private val base: Base,
    private val nearExpiration: ModalSheetState,
    private val medicineItem: MedicineItem,
    private val notification: RemainingPackageNotification,
    private val dbMedicineQuery: MutableState<GrState<ErrorWithMsg, MedicineItem>?>
) :
    () -> Unit {
    override fun invoke() {
        base.launch {
            nearExpiration.hide()
            // Stamps startTime with the current epoch time in milliseconds; this shadowing
            // copy is what gets saved.
            val medicineItem = medicineItem.copy(
                remainingPackageNotification = notification.copy(
                    startTime = System.currentTimeMillis()
                )
            )
            // The shadowing copy, not the constructor's medicineItem, is what gets stored.
            updateMedicine(base.context, medicineItem, dbMedicineQuery)
        }
    }
}
