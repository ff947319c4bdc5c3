/*
 * Callback that sets the model's icon to the MedicineIcon entry at the chosen index.
 */
package ui.calendar

import core.MedicineIcon

private class SetIconAction(
    private val medicineModel: MedicineItemUI
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        medicineModel.icon.value = MedicineIcon.entries[index]
    }
}
