/*
 * Closes the alarm-permission dialog first, then opens the alarm settings through
 * openAlarmSettings with base's context; invoke and dismissAndOpenSettings do the same.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import shared.Base
import shared.openAlarmSettings

internal class OpenAlarmSettingsAction(
    private val alarmPermissionDialog: MutableState<Boolean>,
    private val base: Base,
) : () -> Unit {

    override fun invoke() {
        dismissAndOpenSettings()
    }

    fun dismissAndOpenSettings() {
        alarmPermissionDialog.value = false
        openAlarmSettings(base.context)
    }
}
