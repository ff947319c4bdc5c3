/*
 * Clears the alarm-permission dialog flag, then hands the Base's context to openAlarmSettings.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import shared.Base
import shared.openAlarmSettings

internal class AlarmPermissionOpenSettingsAction(
    private val alarmPermissionDialog: MutableState<Boolean>,
    private val thisBase: Base
) : Function0<Unit> {
    override fun invoke() {
        // Cleared first, so the dialog is closed even if opening settings fails.
        alarmPermissionDialog.value = false
        openAlarmSettings(thisBase.context)
    }
}
