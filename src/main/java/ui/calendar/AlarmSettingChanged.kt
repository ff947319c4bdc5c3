package ui.calendar

import androidx.compose.runtime.MutableState

/**
 * Handles when the alarm setting is changed.
 */
class AlarmSettingChanged(
    private val alarmSetting: MutableState<Boolean>,
) : (Boolean) -> Unit {

    /**
     * Stores the new value as given, with no checks or side effects.
     */
    override fun invoke(newValue: Boolean) {
        alarmSetting.value = newValue
    }
}
