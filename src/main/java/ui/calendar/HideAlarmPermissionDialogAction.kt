/*
 * A callable that closes the alarm-permission dialog by setting its shared visibility flag to
 * false; invoke and hideDialog behave the same.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class HideAlarmPermissionDialogAction(
    private val alarmPermissionDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        hideDialog()
    }

    fun hideDialog() {
        alarmPermissionDialog.value = false
    }
}
