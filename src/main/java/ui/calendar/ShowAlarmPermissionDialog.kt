/*
 * Callback with no arguments that shows the alarm permission dialog by setting its shared state to
 * true.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

internal class ShowAlarmPermissionDialog(
    val alarmPermissionDialog: MutableState<Boolean>,
) : Function0<Unit> {
  public override operator fun invoke() {
    alarmPermissionDialog.value = true
  }
}
