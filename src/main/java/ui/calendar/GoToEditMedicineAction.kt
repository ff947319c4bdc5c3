package ui.calendar

import core.MedicineItem

/**
 * Action to navigate to the edit medicine screen.
 */
class GoToEditMedicineAction(
    private val goToEditMedicine: (MedicineItem) -> Unit,
    private val medicineItem: MedicineItem,
) : () -> Unit {

    /**
     * The item is fixed at construction, so every call passes that same item.
     */
    override fun invoke() {
        goToEditMedicine(medicineItem)
    }
}
