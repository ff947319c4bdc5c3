/*
 * Saves an already validated MedicineItem. An edit always updates the stored item. A new item is
 * inserted unless notifications are on, the alarm permission is missing and the permission dialog
 * has never been shown; in that case the dialog is raised instead.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.MedicineItem
import core.displayedAlarmPermissionDialog
import core.insertNewMedicine
import core.updateMedicine
import core.wasAlarmPermissionDialogDisplayed
import cz.belrorex.lekarna.services.getHasAlarmPermission
import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.getPreferences

internal suspend fun saveMedicineItem(
    isEdit: Boolean,
    base: Base,
    dbItem: MedicineItem,
    dbMedicineQuery: MutableState<GrState<ErrorWithMsg, MedicineItem>?>,
    apply: MedicineItemUI,
    alarmPermissionDialog: MutableState<Boolean>
) {
    if (isEdit) {
        // Edits skip the permission check entirely.
        updateMedicine(base.context, dbItem, dbMedicineQuery)
    } else {
        // New medicine with notifications: ask for the alarm permission once before saving
        if (apply.notification.value &&
            !getHasAlarmPermission(base.context) &&
            !wasAlarmPermissionDialogDisplayed(getPreferences(base.context))
        ) {
            // In this branch nothing is inserted, so the user has to press save again after the
            // dialog.
            alarmPermissionDialog.value = true
            // Recording the display means the next save of a new item goes straight to insertion,
            // even if the permission is still missing.
            displayedAlarmPermissionDialog(getPreferences(base.context), true)
        } else {
            insertNewMedicine(base.context, dbItem, dbMedicineQuery)
        }
    }
}
