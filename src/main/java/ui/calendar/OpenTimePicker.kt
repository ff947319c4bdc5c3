/*
 * Returns a click handler that sets the time-picker visibility flag to true.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

fun openTimePicker(showTimePicker: MutableState<Boolean>): () -> Unit {
    return { showTimePicker.value = true }
}
