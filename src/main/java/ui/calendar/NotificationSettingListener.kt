/*
 * Stores the notification toggle's new value and, only when it is switched on, scrolls the screen
 * to its bottom through base.launch; switching it off leaves the scroll position untouched.
 */
package ui.calendar

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import shared.Base
import shared.animateScrollToBottom

/**
 * Listener for when the notification setting is changed.
 */
class NotificationSettingListener(
    private val notificationSetting: MutableState<Boolean>,
    private val base: Base,
    private val scrollState: ScrollState,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        notificationSetting.value = enabled
        if (enabled) base.launch { scrollState.animateScrollToBottom() }

    }
}
