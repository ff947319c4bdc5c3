package ui.calendar

import core.DosageType

/**
 * Callback invoked when the user selects a dosage type from a picker.
 *
 * Maps the selected index back to the corresponding [core.DosageType] constant and writes it
 * into [medicineModel]'s [dosageType][MedicineItemUI.dosageType] observable property.
 *
 * @property medicineModel The in-progress [MedicineItemUI] whose dosage type will be updated.
 */
class DosageTypeSelector(private val medicineModel: MedicineItemUI) : (Int) -> Unit {

    /**
     * Sets the dosage type on [medicineModel] based on the user's picker selection.
     *
     * @param p1 Zero-based index of the selected dosage type in [DosageType.entries].
     */
    override fun invoke(p1: Int) {
        // The index must be in 0 until DosageType.entries.size, otherwise this throws; picker
        // order must match the enum's declaration order.
        medicineModel.dosageType.value = DosageType.entries[p1]
    }
}
