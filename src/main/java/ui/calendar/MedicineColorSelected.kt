/*
 * Callback that stores the MedicineColor at the picked index as the medicine model's color.
 */
package ui.calendar

import core.MedicineColor

class MedicineColorSelected(
    private val medicineModel: MedicineItemUI,
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // The index is read as a MedicineColor ordinal, so it must lie within entries.
        medicineModel.color.value = MedicineColor.entries[it]
    }
}
