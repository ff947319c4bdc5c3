/*
 * A callable action that marks the given dosage as current and raises the flag that shows the time
 * picker for it.
 */
package ui.calendar

import androidx.compose.runtime.MutableState
import core.MedicineDosage

internal class SetDosageAndShowTimePicker(
    private val currentDosage: MutableState<MedicineDosage?>,
    private val dosage: MedicineDosage,
    private val showTimePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        currentDosage.value = dosage
        showTimePicker.value = true
    }
}
