/*
 * Turns a picked list index into its MedicineForm entry in shared state.
 */
package ui.calendar

import androidx.compose.runtime.MutableState

import core.MedicineForm

internal class MedicineFormSelectAction(
    private val localSelected: MutableState<MedicineForm>,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // The index must lie within MedicineForm.entries.
        localSelected.value = MedicineForm.entries[index]
    }
}
