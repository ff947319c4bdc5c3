/*
 * Writes the screen's current alarm, notification and packaging choices back to the database as a
 * modified copy of the medicine item, with progress reported into dbMedicineQuery.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineItem
import core.updateMedicine

import shared.Base
import shared.ErrorWithMsg
import shared.GrState

internal suspend fun saveMedicineSettings(
    base: Base,
    alarmSetting: MutableState<Boolean>,
    notificationSetting: MutableState<Boolean>,
    outgoingPackaging: MutableState<RemainingPackageUI>,
    medicineItem: MedicineItem,
    dbMedicineQuery: MutableState<GrState<ErrorWithMsg, MedicineItem>>,
) {
    // Save to database
    updateMedicine(
        base.context,
        medicineItem.copy(
            notificationsEnabled = notificationSetting.value,
            alarmEnabled = alarmSetting.value,
            remainingPackageNotification =
                if (outgoingPackaging.value.enabled.value) {
                    // When the outgoing-packaging switch is off, the saved notification becomes
                    // null, which hides the near-expiration row in the item menu.
                    outgoingPackaging.value.notification
                } else {
                    null
                },
        ),
        dbMedicineQuery,
    )
}
