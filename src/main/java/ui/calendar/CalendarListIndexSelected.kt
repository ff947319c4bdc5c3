/*
 * Maps a selected index to its CalendarList entry and stores it in shared state.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

class CalendarListIndexSelected(private val switchState: MutableState<CalendarList>) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        switchState.value = CalendarList.entries[index]
    }
}
