/*
 * Closes the alarm-permission dialog by setting its shared flag to false.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class AlarmPermissionDismissAction(
    private val alarmPermissionDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        alarmPermissionDialog.value = false
    }
}
