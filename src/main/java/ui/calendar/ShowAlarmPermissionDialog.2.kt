/*
 * Sets the dialog flag to true so the alarm permission dialog shows; nothing here resets it.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

/**
 * Shows the alarm permission dialog.
 */
class ShowAlarmPermissionDialog(
    private val alarmPermissionDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        alarmPermissionDialog.value = true
    }
}
